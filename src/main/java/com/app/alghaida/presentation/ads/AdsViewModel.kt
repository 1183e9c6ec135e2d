/*
 * Passes MainRepo.getAds's callbacks into LiveData, with the result in adsResponse and the error
 * string in adsErrorResponse. Setting value requires the main thread.
 */
package com.app.alghaida.presentation.ads

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.MainRepo
import com.app.alghaida.domain.remote.response.ads.AdsRsm

class AdsViewModel : BaseViewModel() {

    val adsResponse = MutableLiveData<BaseRsm<AdsRsm>>()
    val adsErrorResponse = MutableLiveData<String>()

    fun ads() {
        MainRepo.getAds(
            { adsResponse.value = it },
            { adsErrorResponse.value = it }
        )
    }
}
