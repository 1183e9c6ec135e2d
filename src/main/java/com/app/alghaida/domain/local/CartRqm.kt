package com.app.alghaida.domain.local

import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.domain.remote.response.home.ProductItem

import java.util.ArrayList

data class CartRqm(
    val products: ArrayList<CartProduct> = arrayListOf()
) {

    fun getCount()=products.size

    /**
     * Every mutation writes the whole cart back to PowerPreference so the stored copy stays in
     * step.
     */
    fun removeItemFromCart(item: CartProduct){
        products.remove(item)
        PowerPreference.cart = CartRqm(products)
    }
    /**
     * position must be a valid index into products or this throws.
     */
    fun updateCount(position: Int, count: Int) {
        products[position].quantity = count
        PowerPreference.cart = CartRqm(products)
    }
    fun getTotal(list:ArrayList<ProductItem>):Double{
        var total = 0.0
        list.forEach {
            // Price is parsed with toInt(), so it must be a whole number, and a null count counts
            // as 0; price "10" with count 3 adds 30.0.
            total += it.price.toInt()*(it.count?:0)
        }
        return total
    }
}
