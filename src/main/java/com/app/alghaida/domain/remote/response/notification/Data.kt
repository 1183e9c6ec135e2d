package com.app.alghaida.domain.remote.response.notification

import com.google.gson.annotations.SerializedName

/**
 * One notification; the date is a display string.
 */
data class Data(
    @SerializedName("message")
    var message: String?,
    @SerializedName("date")
    var date: String?
)
