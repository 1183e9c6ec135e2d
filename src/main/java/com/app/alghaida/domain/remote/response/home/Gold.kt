package com.app.alghaida.domain.remote.response.home

import com.google.gson.annotations.SerializedName

/**
 * The gold price strip shown above the product lists.
 */
data class Gold(
    @SerializedName("name")
    var name: String?,
    @SerializedName("price")
    var price: String?
)
