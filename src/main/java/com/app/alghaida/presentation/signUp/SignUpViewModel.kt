/*
 * Forwards sign-up details to UserRepo and turns its two callbacks into LiveData: the full
 * response on success, or the error text on failure, and SignUpActivity observes both. Values are
 * assigned with .value, which LiveData accepts only on the main thread, so the callbacks must
 * arrive there.
 */
package com.app.alghaida.presentation.signUp

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.UserRepo
import com.app.alghaida.domain.remote.response.user.UserRsm

class SignUpViewModel : BaseViewModel() {

    val loginSuccessResponse = MutableLiveData<BaseRsm<UserRsm>>()
    val loginScreenErrorResponse = MutableLiveData<String>()

    fun userSignUp(
        name: String,
        email: String,
        civilId: String,
        phone: String,
        address: String,
        password: String,
        passwordConfirmation: String
    ) {
        UserRepo.signUp(name,email,civilId,phone,address,password,passwordConfirmation,
            onSuccess = {
                loginSuccessResponse.value = it
            },
            errorMessage = {
                loginScreenErrorResponse.value = it
            }
        )
    }

}
