package com.app.alghaida.domain.remote.response.notification

import com.google.gson.annotations.SerializedName

/**
 * The notifications arrive inside a page object, under notifications.data.
 */
data class NotificationRsm(
    @SerializedName("notifications")
    var notifications: Notifications
)

/**
 * Only data is read from the page object; the other page fields are ignored.
 */
data class Notifications(
    @SerializedName("data")
    var data: ArrayList<Data>
)
