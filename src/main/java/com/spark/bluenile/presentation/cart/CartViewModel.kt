package com.spark.bluenile.presentation.cart

import androidx.lifecycle.MutableLiveData

import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.CartRepo
import com.app.alghaida.domain.local.CartRqm
import com.app.alghaida.domain.remote.response.cart.Cart

/**
 * Checks the stored cart with the server; the checked cart or the error message lands on the
 * matching LiveData.
 */
class CartViewModel : BaseViewModel() {

    val cartProductScreenSuccessResponse = MutableLiveData<BaseRsm<Cart>>()
    val cartProductScreenErrorResponse = MutableLiveData<String>()

    fun checkCartProducts(cart: CartRqm) {
        CartRepo.checkCart(cart, {
            // Setting .value directly needs the callbacks to arrive on the main thread.
            cartProductScreenSuccessResponse.value = it
        }, {
            // Errors go to their own LiveData, so the screen observes success and failure
            // separately.
            cartProductScreenErrorResponse.value = it
        })
    }
}
