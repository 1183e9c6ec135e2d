/*
 * Wraps three cart API calls, each passing its service call as a lambda to Network.request and
 * reporting either the typed response or only the error's message text.
 */
package com.app.alghaida.data.network.repository

import com.app.alghaida.core.BaseRsm
import com.app.alghaida.data.network.Network
import com.app.alghaida.data.network.RestClient
import com.app.alghaida.domain.local.CartRqm
import com.app.alghaida.domain.remote.request.NewOrder
import com.app.alghaida.domain.remote.response.CheckOut
import com.app.alghaida.domain.remote.response.CheckOutCoupon
import com.app.alghaida.domain.remote.response.cart.Cart

object CartRepo {

    /**
     * Read once when the object is first used, so every method below calls the same service
     * instance.
     */
    private val service = RestClient.apiService
    /**
     * On failure, only the error's message string reaches the caller; the rest of the error is
     * dropped.
     */
    fun checkCart(cart: CartRqm, onSuccess: (BaseRsm<Cart>) -> Unit, errorMessage: (String) -> Unit) =
        Network.request(request = { service.checkCart(cart) }, onSuccess = {
            onSuccess(it)
        }, onError = {
            errorMessage(it.message)
        })

    fun checkOut(order: NewOrder, onSuccess: (BaseRsm<CheckOut>) -> Unit, errorMessage: (String) -> Unit) =
        Network.request(request = { service.checkOut(order) }, onSuccess = {
            onSuccess(it)
        }, onError = {
            errorMessage(it.message)
        }
        )
    /**
     * Takes the same NewOrder type as checkOut, but calls service.checkCopoun and returns a
     * CheckOutCoupon response.
     */
    fun checkCopoun(order: NewOrder, onSuccess: (BaseRsm<CheckOutCoupon>) -> Unit, errorMessage: (String) -> Unit) =
        Network.request(request = { service.checkCopoun(order) }, onSuccess = {
            onSuccess(it)
        }, onError = {
            errorMessage(it.message)
        }
        )

}
