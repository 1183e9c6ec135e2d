// Stand-in for the Adjust SDK (com.adjust.sdk), an attribution service: it takes the app's events and sends nothing.
package com.adjust.sdk

import android.content.Context
import android.net.Uri

object Adjust {
    @JvmStatic
    fun trackEvent(event: AdjustEvent) {
    }

    @JvmStatic
    fun appWillOpenUrl(url: Uri?, context: Context) {
    }
}
