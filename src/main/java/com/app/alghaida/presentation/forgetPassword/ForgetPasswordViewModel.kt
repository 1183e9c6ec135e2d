/*
 * Passes a reset request to UserRepo and reports the result through two LiveData fields. Success
 * stores the wrapped user response and failure stores the error text. Both are set with value, so
 * the callbacks must run on the main thread.
 */
package com.app.alghaida.presentation.forgetPassword

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.UserRepo
import com.app.alghaida.domain.remote.response.user.UserRsm

class ForgetPasswordViewModel : BaseViewModel() {
    val successResponse = MutableLiveData<BaseRsm<UserRsm>>()
    val errorResponse = MutableLiveData<String>()

    fun userForgetPassword(email: String) {
        UserRepo.forgetPassword(email, {
            successResponse.value = it
        }, {
            errorResponse.value = it
        })
    }
}
