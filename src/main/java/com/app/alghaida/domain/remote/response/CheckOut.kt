/*
 * Holds a parsed checkout reply: the created order's id and a payment link that may be null.
 */
package com.app.alghaida.domain.remote.response

import com.google.gson.annotations.SerializedName

data class CheckOut(
    @SerializedName(value = "order_id")
     var orderId: Int,
    @SerializedName(value = "payment_link")
     var paymentLink: String?
)
