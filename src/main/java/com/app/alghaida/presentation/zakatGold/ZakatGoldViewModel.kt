/*
 * Passes the four caliber weights to MainRepo.zakatGold and publishes the outcome on one of two
 * LiveData streams: the response object on success, or a message string on failure.
 */
package com.app.alghaida.presentation.zakatGold

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.MainRepo
import com.app.alghaida.domain.remote.response.zakat.ZakatGold

class ZakatGoldViewModel  : BaseViewModel() {
    val zakatGoldSuccessResponse = MutableLiveData<BaseRsm<ZakatGold>>()
    val zakatGoldErrorResponse = MutableLiveData<String>()
    fun getZakatGold(caliber18:String, caliber21:String, caliber22:String, caliber24:String) {
        MainRepo.zakatGold(caliber18, caliber21, caliber22, caliber24, {
            zakatGoldSuccessResponse.value = it
        }, {
            zakatGoldErrorResponse.value = it
        })
    }
}
