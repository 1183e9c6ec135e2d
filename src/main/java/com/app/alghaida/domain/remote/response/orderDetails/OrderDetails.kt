/*
 * Wraps the response's "order" object; callers must null-check order before reading it.
 */
package com.app.alghaida.domain.remote.response.orderDetails

import com.google.gson.annotations.SerializedName

data class OrderDetails (
    @SerializedName("order") var order : Order?
)
