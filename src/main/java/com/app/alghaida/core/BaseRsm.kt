/*
 * Generic response envelope that Gson fills from status, message and data keys; message and data
 * may be null.
 */
package com.app.alghaida.core

import com.google.gson.annotations.SerializedName

data class BaseRsm<T>(
    @SerializedName(value = "status") val status: Int,
    @SerializedName(value = "message") val message: String?,
    @SerializedName(value = "data") val data: T?
)
