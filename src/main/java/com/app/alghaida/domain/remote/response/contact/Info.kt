/*
 * Contact info fields, all nullable strings mapped by Gson; lat and lang stay text, so numeric use
 * needs parsing first.
 */
package com.app.alghaida.domain.remote.response.contact

import com.google.gson.annotations.SerializedName

data class Info(
    @SerializedName("phone")
    var phone: String?,
    @SerializedName("instagram")
    var instagram: String?,
    @SerializedName("lat")
    var lat: String?,
    @SerializedName("lang")
    var lang: String?
)
