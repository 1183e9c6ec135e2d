/*
 * A cart line that Gson maps to product_id, count and size; quantity defaults to 1.
 */
package com.app.alghaida.domain.local

import com.google.gson.annotations.SerializedName

data class CartProduct(
    @SerializedName("product_id")
    var id: Int,
    @SerializedName("count")
    var quantity: Int = 1,
    @SerializedName("size")
    var size: String? = ""
)
