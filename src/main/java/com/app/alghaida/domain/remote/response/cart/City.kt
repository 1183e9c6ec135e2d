package com.app.alghaida.domain.remote.response.cart

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelable because Governate holds a list of cities.
 */
@Parcelize
data class City(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String?
) : Parcelable
