/*
 * Holds a coupon reply: a currency string and a Discount, which defaults to a zero Discount when
 * built in Kotlin.
 */
package com.app.alghaida.domain.remote.response

import com.google.gson.annotations.SerializedName

data class CheckOutCoupon(
    @SerializedName(value = "currency")
     var currency : String? = "",
    @SerializedName(value = "discount")
     var discount : Discount? = Discount()
)
