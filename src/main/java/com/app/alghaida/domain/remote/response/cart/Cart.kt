package com.app.alghaida.domain.remote.response.cart

import android.os.Parcelable

import com.app.alghaida.domain.remote.response.home.ProductItem
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the checked cart can travel to checkout in the "item" argument.
 */
@Parcelize
data class Cart(
    @SerializedName("products")
    var products: ArrayList<ProductItem>,
    @SerializedName("currency")
    var currency: String?,
    @SerializedName("payment_method")
    var paymentMethod: ArrayList<PaymentMethod>,
    @SerializedName("times")
    var times: ArrayList<Time>,
    @SerializedName("governates")
    var governates: ArrayList<Governate>,
    @SerializedName("addresses")
    var addresses: ArrayList<Addresse>
) : Parcelable
