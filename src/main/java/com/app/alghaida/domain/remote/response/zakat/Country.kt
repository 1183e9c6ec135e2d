package com.app.alghaida.domain.remote.response.zakat

import com.google.gson.annotations.SerializedName

/**
 * A price in one country's currency; image is the country's flag.
 */
data class Country(
    @SerializedName("price")
    var price: String?,
    @SerializedName("currency")
    var currency: String?,
    @SerializedName("image")
    var image: String
)
