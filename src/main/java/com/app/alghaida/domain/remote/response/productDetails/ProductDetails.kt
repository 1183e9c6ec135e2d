package com.app.alghaida.domain.remote.response.productDetails

import com.app.alghaida.domain.remote.response.home.Gold
import com.app.alghaida.domain.remote.response.home.ProductItem
import com.google.gson.annotations.SerializedName
import com.spark.bluenile.domain.remote.response.productDetails.ProductSingle

/**
 * Reply of the product endpoint: the product, the gold strip and the related products.
 */
data class ProductDetails(
    @SerializedName("product")
    var product: ProductSingle,
    @SerializedName("gold")
    var gold: Gold,
    @SerializedName("link")
    var link: String,
    @SerializedName("products")
    var products: ArrayList<ProductItem>
)
