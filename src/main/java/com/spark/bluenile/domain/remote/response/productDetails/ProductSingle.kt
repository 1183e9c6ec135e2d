package com.spark.bluenile.domain.remote.response.productDetails

import com.app.alghaida.domain.remote.response.productDetails.Image
import com.google.gson.annotations.SerializedName

/**
 * The product of the product details reply. sizeShow is "yes" or "no"; size is the size-guide link,
 * "" when there is none; count is the stock.
 */
data class ProductSingle(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("desc")
    var desc: String?,
    @SerializedName("images")
    var images: ArrayList<Image>,
    @SerializedName("offer")
    var offer: String?,
    @SerializedName("price")
    var price: String?,
    @SerializedName("offer_price")
    var offerPrice: String?,
    @SerializedName("size_show")
    var sizeShow: String?,
    @SerializedName("size")
    var size: String?,
    @SerializedName("count")
    var count: Int
)
