/*
 * Passes login requests to UserRepo.login and exposes the outcome as two LiveData streams for
 * LoginActivity. One carries the full response on success; the other carries an error message.
 */
package com.app.alghaida.presentation.login

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.UserRepo
import com.app.alghaida.domain.remote.response.user.UserRsm

class LoginViewModel : BaseViewModel() {
    val loginSuccessResponse = MutableLiveData<BaseRsm<UserRsm>>()
    val loginScreenErrorResponse = MutableLiveData<String>()
    /**
     * The email parameter receives whatever LoginActivity read from the user name field, which may
     * be a mobile number. Results are written with value rather than postValue, which LiveData
     * allows only on the main thread.
     */
    fun userLogin(email: String, password: String) {
        UserRepo.login(email, password,
            onSuccess = { loginSuccessResponse.value = it },
            errorMessage = { loginScreenErrorResponse.value = it }
        )
    }
}
