package com.app.alghaida.domain.remote.response.user

import com.google.gson.annotations.SerializedName

/**
 * Reply of every user endpoint.
 */
data class UserRsm(
    @SerializedName("user")
    var user: User?
)
