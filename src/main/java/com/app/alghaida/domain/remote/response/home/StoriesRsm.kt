package com.app.alghaida.domain.remote.response.home

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the list can travel in the "stories" extra.
 */
@Parcelize
data class StoriesRsm(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("image")
    var image: String
) : Parcelable
