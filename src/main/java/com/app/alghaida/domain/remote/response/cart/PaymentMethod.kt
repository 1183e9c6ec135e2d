/*
 * Pairs a payment option's value string with its name, both nullable and filled by Gson, made
 * Parcelable by @Parcelize.
 */
package com.app.alghaida.domain.remote.response.cart

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentMethod(
    @SerializedName("value")
    var value: String?,
    @SerializedName("name")
    var name: String?
) : Parcelable
