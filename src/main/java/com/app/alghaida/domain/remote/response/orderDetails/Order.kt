/*
 * Holds one order's full details as decoded from JSON by Gson, with each property filled from the
 * key named in its SerializedName annotation.
 */
package com.app.alghaida.domain.remote.response.orderDetails

import com.app.alghaida.domain.remote.response.home.ProductItem
import com.google.gson.annotations.SerializedName

/**
 * Money fields such as totalPrice, delivery, discount and totalAmount are Strings, so any
 * arithmetic on them needs parsing first; products reuses ProductItem from the home response
 * package.
 */
data class Order(
    @SerializedName("id") var id: Int,
    @SerializedName("date") var date: String?,
    @SerializedName("time") var time: String?,
    @SerializedName("customer_name") var customerName: String?,
    @SerializedName("customer_phone") var customerPhone: String?,
    @SerializedName("address") var address: String?,
    @SerializedName("pay_type") var payType: String?,
    @SerializedName("total_price") var totalPrice: String?,
    @SerializedName("delivery") var delivery: String?,
    @SerializedName("total_amount") var totalAmount: String?,
    @SerializedName("discount") var discount: String?,
    @SerializedName("order_type") var orderType: String?,
    @SerializedName("products") var products: ArrayList<ProductItem>?
)
