/*
 * One branch from JSON, with nullable name and address strings filled by Gson.
 */
package com.app.alghaida.domain.remote.response.contact

import com.google.gson.annotations.SerializedName

data class Branche(
    @SerializedName("name")
    var name: String?,
    @SerializedName("address")
    var address: String?
)
