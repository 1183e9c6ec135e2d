package com.app.alghaida.domain.remote.response.zakat

import com.google.gson.annotations.SerializedName

/**
 * Reply of zakat and used-gold prices; the first country is the main one.
 */
data class ZakatGold(
    @SerializedName("countries")
    var countries: ArrayList<Country>
)
