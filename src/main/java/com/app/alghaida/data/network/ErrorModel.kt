/*
 * Gson reads an error body's JSON status into state and its message into message.
 */
package com.app.alghaida.data.network

import com.google.gson.annotations.SerializedName

data class ErrorModel(
    @SerializedName("status") val state: Int = 0,
    @SerializedName("message") val message: String = ""
)
