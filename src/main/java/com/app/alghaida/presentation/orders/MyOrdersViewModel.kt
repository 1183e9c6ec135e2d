/*
 * Asks MainRepo for orders and publishes the result on one of two LiveData streams, either the
 * wrapped Orders or an error string.
 */
package com.app.alghaida.presentation.orders

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.MainRepo
import com.app.alghaida.domain.remote.response.orders.Orders

class MyOrdersViewModel : BaseViewModel() {

    val myOrdersSuccessResponse = MutableLiveData<BaseRsm<Orders>>()
    val myOrdersErrorResponse = MutableLiveData<String>()

    /**
     * Setting value requires the main thread, so the callbacks must run there.
     */
    fun getMyOrders() {
        MainRepo.orders(
            { myOrdersSuccessResponse.value = it },
            { myOrdersErrorResponse.value = it }
        )
    }
}
