/*
 * Has the same value-and-name shape as PaymentMethod, for a time option, with both strings
 * nullable and made Parcelable.
 */
package com.app.alghaida.domain.remote.response.cart

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Time(
    @SerializedName("value")
    var value: String?,
    @SerializedName("name")
    var name: String?
) : Parcelable
