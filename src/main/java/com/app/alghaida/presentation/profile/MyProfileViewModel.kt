/*
 * Connects the profile screen to UserRepo. Profile loads and updates both post their results to
 * the same success LiveData, and their error messages to one error LiveData, so observers cannot
 * tell the source from the value alone.
 */
package com.app.alghaida.presentation.profile

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.UserRepo
import com.app.alghaida.domain.remote.response.user.UserRsm

class MyProfileViewModel : BaseViewModel() {
    val userSuccessResponse = MutableLiveData<BaseRsm<UserRsm>>()
    val userScreenErrorResponse = MutableLiveData<String>()

    fun userUpdate(
        name: String,
        email: String,
        civilId: String,
        phone: String,
        address: String,
        password: String,
        ringSizes: String,
        necklaceSizes: String
    ) {
        // Each callback assigns the result to the matching LiveData; setting value requires the
        // main thread.
        UserRepo.update(
            name, email, civilId, phone, address, password, ringSizes, necklaceSizes,
            { userSuccessResponse.value = it },
            { userScreenErrorResponse.value = it })
    }

    fun getUserProfile() {
        UserRepo.getProfile(
            { userSuccessResponse.value = it },
            { userScreenErrorResponse.value = it })
    }
}
