package com.app.alghaida.domain.remote.response.productDetails

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the product's images can travel in the "imageList" argument.
 */
@Parcelize
data class Image(
    @SerializedName("image")
    var image: String
) : Parcelable
