/*
 * Passes MainRepo.about's two callbacks into LiveData: a result goes to the success field and an
 * error string to the error field. Setting value requires the main thread.
 */
package com.app.alghaida.presentation.aboutUs

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.MainRepo
import com.app.alghaida.domain.remote.response.about.AboutRsm

class AboutUsViewModel : BaseViewModel() {

    val aboutUsSuccessResponse = MutableLiveData<BaseRsm<AboutRsm>>()
    val aboutUsErrorResponse = MutableLiveData<String>()

    fun getAbout() {
        MainRepo.about(
            { aboutUsSuccessResponse.value = it },
            { aboutUsErrorResponse.value = it }
        )
    }
}
