package com.app.alghaida.domain.remote.response.home

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel in the "category" argument.
 */
@Parcelize
data class Category(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("image")
    var image: String
) : Parcelable
