package com.app.alghaida.domain.remote.response.user

import com.google.gson.annotations.SerializedName

/**
 * Stored as JSON by PowerPreference; authorization is sent as the Auth header.
 */
data class User(
    @SerializedName("name")
    var name: String?,
    @SerializedName("phone")
    var phone: String?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("address")
    var address: String?,
    @SerializedName("civil_id")
    var civilId: String?,
    @SerializedName("ring_sizes")
    var ringSizes: String,
    @SerializedName("necklace_sizes")
    var necklaceSizes: String,
    @SerializedName("authorization")
    var authorization: String?
)
