/*
 * Holds one governate as Gson parses it: an Int id, an optional name and its City list, made
 * Parcelable by @Parcelize.
 */
package com.app.alghaida.domain.remote.response.cart

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Governate(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String?,
    @SerializedName("cities")
    var cities: ArrayList<City>
) : Parcelable
