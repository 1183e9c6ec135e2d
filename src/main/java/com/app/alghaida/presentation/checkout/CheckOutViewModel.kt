/*
 * Sends a NewOrder through CartRepo either to place the order or to check a coupon. Each outcome
 * goes to its own LiveData, with success and error kept apart for each flow, so the screen can
 * observe them separately.
 */
package com.app.alghaida.presentation.checkout

import androidx.lifecycle.MutableLiveData

import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.CartRepo
import com.app.alghaida.domain.remote.request.NewOrder
import com.app.alghaida.domain.remote.response.CheckOut
import com.app.alghaida.domain.remote.response.CheckOutCoupon

class CheckOutViewModel : BaseViewModel() {

    val checkOutSuccessResponse = MutableLiveData<BaseRsm<CheckOut>>()
    val checkOutCoupon = MutableLiveData<BaseRsm<CheckOutCoupon>>()

    val checkOutErrorResponse = MutableLiveData<String>()
    val checkOutCopounErrorResponse = MutableLiveData<String>()


    fun checkOutCart(body: NewOrder) {
        CartRepo.checkOut(body, {
            // Setting value directly works only on the main thread, so CartRepo must invoke these
            // callbacks there.
            checkOutSuccessResponse.value = it
        }, {
            checkOutErrorResponse.value = it
        })
    }

    fun checkOutCopoun(body: NewOrder) {
        CartRepo.checkCopoun(body, {
            checkOutCoupon.value = it
        }, {
            checkOutCopounErrorResponse.value = it
        })
    }


}
