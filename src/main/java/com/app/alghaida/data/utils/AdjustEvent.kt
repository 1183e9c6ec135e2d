/*
 * Sends an Adjust event whose token and callback id are this string.
 */
package com.app.alghaida.data.utils

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

fun String.onTrackEventClick() {
    val event = AdjustEvent(this)
    event.callbackId = this
    Adjust.trackEvent(event)
}
