/*
 * Defines the order-placing request body, which Gson turns into JSON under the snake_case keys
 * given by each SerializedName annotation. One object carries the promo code, payment type,
 * scheduled date and time, contact details, address parts and the cart items.
 */
package com.app.alghaida.domain.remote.request

import com.app.alghaida.domain.local.CartProduct
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Each string defaults to an empty string and each id to 0, so a caller can name only the fields
 * it has. Products has no default and must always be passed, though it may be null.
 */
data class NewOrder(

    @SerializedName("promo_code")
    val promoCode: String? = "",
    @SerializedName("pay_type")
    val payType: String? = "",

    @SerializedName("date")
    val date: String? = "",
    @SerializedName("time")
    val time: String? = "",
    @SerializedName("order_type")
    val orderType: String? = "",

    @SerializedName("name")
    val name: String? = "",
    @SerializedName("phone")
    val phone: String? = "",
    @SerializedName("email")
    val email: String? = "",

    @SerializedName("governate_id")
    val governateId: Int = 0,
    @SerializedName("address_id")
    val addressId:  Int = 0,
    @SerializedName("city_id")
    val cityId: Int = 0,

    @SerializedName("block")
    val block: String? = "",
    @SerializedName("avenue")
    val avenue: String? = "",
    @SerializedName("street")
    val street: String? = "",
    @SerializedName("building")
    val building: String? = "",
    @SerializedName("floor")
    val floor: String? = "",
    @SerializedName("flat")
    val flat: String? = "",

    @SerializedName("products")
    val products: ArrayList<CartProduct>?,
)
