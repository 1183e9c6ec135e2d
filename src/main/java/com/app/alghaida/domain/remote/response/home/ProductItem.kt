package com.app.alghaida.domain.remote.response.home

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel in the "product" argument and inside Cart. offer is "yes" or "no";
 * favourite is 1 or 0.
 */
@Parcelize
data class ProductItem(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String?,
    @SerializedName("image")
    var image: String,
    @SerializedName("price")
    var price: String,
    @SerializedName("offer")
    var offer: String?,
    @SerializedName("offer_price")
    var offerPrice: String?,
    @SerializedName("favourite")
    var favourite: Int,
    @SerializedName("count")
    var count: Int?,
    @SerializedName("size")
    var size: String?
) : Parcelable
