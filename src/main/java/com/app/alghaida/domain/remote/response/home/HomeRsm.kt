package com.app.alghaida.domain.remote.response.home

import com.google.gson.annotations.SerializedName

/**
 * Shared reply of home, category, see more and search; each endpoint fills the lists it has.
 */
data class HomeRsm(
    @SerializedName("gold")
    var gold: Gold,
    @SerializedName("link")
    var link: String,
    @SerializedName("stories")
    var stories: ArrayList<StoriesRsm>,
    @SerializedName("categories")
    var categories: ArrayList<Category>,
    @SerializedName("new_arrivals")
    var productItems: ArrayList<ProductItem>,
    @SerializedName("products")
    var products: ArrayList<ProductItem>
)
