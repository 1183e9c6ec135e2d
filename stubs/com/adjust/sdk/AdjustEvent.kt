// Stand-in for the Adjust SDK's AdjustEvent (com.adjust.sdk), an attribution service: it only holds the event's values.
package com.adjust.sdk

class AdjustEvent(val eventToken: String) {

    /** The app sets it both as a property and through setCallbackId. */
    @set:JvmName("assignCallbackId")
    var callbackId: String? = null

    var revenue: Double? = null
        private set
    var currency: String? = null
        private set

    fun setCallbackId(callbackId: String?) {
        this.callbackId = callbackId
    }

    fun setRevenue(revenue: Double, currency: String) {
        this.revenue = revenue
        this.currency = currency
    }
}
