/*
 * Forwards a contacts request to MainRepo and publishes the outcome on two LiveData fields: the
 * full response on success, or the error message on failure.
 */
package com.app.alghaida.presentation.contactUs

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.MainRepo
import com.app.alghaida.domain.remote.response.contact.Contacts

class ContactUsViewModel : BaseViewModel() {

    /**
     * Holds the whole response, and its data may be null.
     */
    val contactUsSuccessResponse = MutableLiveData<BaseRsm<Contacts>>()
    val contactUsErrorResponse = MutableLiveData<String>()

    fun getContacts() {
        MainRepo.contacts({
            contactUsSuccessResponse.value = it
        }, {
            contactUsErrorResponse.value = it
        })
    }
}
