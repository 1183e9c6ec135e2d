/*
 * A shorter order summary than the detailed Order, with no customer, address or products; total is
 * a String that must be parsed before arithmetic.
 */
package com.app.alghaida.domain.remote.response.orders

import com.google.gson.annotations.SerializedName

data class Order(
    @SerializedName("id") var id: Int,
    @SerializedName("date") var date: String?,
    @SerializedName("pay_type") var payType: String?,
    @SerializedName("time") var time: String?,
    @SerializedName("status") var status: String?,
    @SerializedName("total") var total: String?
)
