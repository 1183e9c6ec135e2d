/*
 * Holds the "orders" array; the list is nullable, so check before iterating.
 */
package com.app.alghaida.domain.remote.response.orders

import com.google.gson.annotations.SerializedName

data class Orders (
  @SerializedName("orders") var orders : ArrayList<Order>?
)
