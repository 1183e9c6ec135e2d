package com.app.alghaida.presentation.orderDetails

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.MainRepo
import com.app.alghaida.domain.remote.response.orderDetails.OrderDetails

/**
 * Holds the order-details result for OrderDetailsFragment. getOrderDetails passes the id to
 * MainRepo.orderDetails with one callback that stores the response in the success LiveData and one
 * that stores the error text in the error LiveData.
 */
class OrderDetailsViewModel : BaseViewModel()  {
    val orderDetailsSuccessResponse = MutableLiveData<BaseRsm<OrderDetails>>()
    val orderDetailsErrorResponse = MutableLiveData<String>()

    /**
     * Every call starts a new request, and whichever response arrives last overwrites the LiveData
     * value.
     */
    fun getOrderDetails(orderId: Int) = MainRepo.orderDetails(
        orderId,
        {
            orderDetailsSuccessResponse.value = it
        },
        {
            orderDetailsErrorResponse.value = it
        }
    )
    
}
