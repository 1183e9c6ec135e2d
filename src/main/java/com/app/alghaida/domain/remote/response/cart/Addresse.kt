package com.app.alghaida.domain.remote.response.cart

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A saved address of the signed-in user, with its delivery cost.
 */
@Parcelize
data class Addresse(
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String?,
    @SerializedName("delivery_cost")
    var deliveryCost: Double
) : Parcelable
