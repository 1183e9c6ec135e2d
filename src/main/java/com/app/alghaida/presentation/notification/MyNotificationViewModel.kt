package com.app.alghaida.presentation.notification

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.MainRepo
import com.app.alghaida.domain.remote.response.notification.NotificationRsm
import com.app.alghaida.core.BaseRsm

/**
 * Holds the notification result for MyNotificationFragment. getNotifications passes
 * MainRepo.notifications two callbacks: one stores the whole response in the success LiveData, the
 * other stores the error text in the error LiveData.
 */
class MyNotificationViewModel :BaseViewModel(){

    val myNotificationsSuccessResponse = MutableLiveData<BaseRsm<NotificationRsm>>()
    val myNotificationsErrorResponse = MutableLiveData<String>()

    fun getNotifications() = MainRepo.notifications(
        {
            // Assigning value rather than posting it requires this callback to run on the main
            // thread.
            myNotificationsSuccessResponse.value = it
        },
        {
            myNotificationsErrorResponse.value = it
        }
    )

}
