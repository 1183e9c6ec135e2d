package com.app.alghaida.domain.remote.response.favorite

import com.app.alghaida.domain.remote.response.home.ProductItem
import com.google.gson.annotations.SerializedName

/**
 * Reply of both the favourites list and the favourite toggle.
 */
data class Favorite(
    @SerializedName("products")
    var products: ArrayList<ProductItem>?
)
