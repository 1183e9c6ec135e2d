/*
 * Sends two gold requests through MainRepo and passes their outcomes to observers through
 * LiveData: a price lookup from caliber and weight, and a multipart upload that also carries an
 * image. Both calls report failures into the same error LiveData. Since results are written with
 * value rather than postValue, the repository callbacks have to run on the main thread.
 */
package com.app.alghaida.presentation.goldPrice

import androidx.lifecycle.MutableLiveData

import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.MainRepo
import com.app.alghaida.domain.remote.response.zakat.Country
import com.app.alghaida.domain.remote.response.zakat.ZakatGold

import okhttp3.MultipartBody
import okhttp3.RequestBody

class GoldPriceViewModel : BaseViewModel() {

    /**
     * Holds the latest reply to getUsedGoldPrices.
     */
    val zakatGoldSuccessResponse = MutableLiveData<BaseRsm<ZakatGold>>()
    /**
     * Holds the latest reply to the image upload made by getUsedGoldRequest.
     */
    val requestSuccessResponse = MutableLiveData<BaseRsm<Country>>()

    /**
     * Shared by both requests, so a message here alone does not say which call failed.
     */
    val zakatGoldErrorResponse = MutableLiveData<String>()

    fun getUsedGoldPrices(
        caliber: String,
        weight: String
    ) {
        MainRepo.usedGoldPrices(
            caliber = caliber,
            weight = weight,
            onSuccess = { zakatGoldSuccessResponse.value = it },
            errorMessage = { zakatGoldErrorResponse.value = it }
        )
    }

    fun getUsedGoldRequest(
        caliber: RequestBody,
        weight: RequestBody,
        image: MultipartBody.Part
    ) {
        MainRepo.usedGoldRequest(
            caliber = caliber,
            weight = weight,
            image = image,
            onSuccess = { requestSuccessResponse.value = it },
            errorMessage = { zakatGoldErrorResponse.value = it }
        )
    }
}
