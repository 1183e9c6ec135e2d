/*
 * Holds a discount as a whole-number amount and a type string, defaulting to 0 and empty.
 */
package com.app.alghaida.domain.remote.response

import com.google.gson.annotations.SerializedName

data class Discount(
    @SerializedName(value = "amount")
     var amount :  Int = 0,
    @SerializedName(value = "type")
     var type :  String? = ""
)
