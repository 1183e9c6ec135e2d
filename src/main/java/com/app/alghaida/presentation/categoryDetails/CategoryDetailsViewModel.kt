/*
 * Wraps two repository calls, the category load and the favourite toggle, turning each callback
 * into a LiveData value for the fragment; both failure paths write to the one error LiveData.
 */
package com.app.alghaida.presentation.categoryDetails

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.MainRepo
import com.app.alghaida.data.network.repository.ProductRepo
import com.app.alghaida.domain.remote.response.favorite.Favorite
import com.app.alghaida.domain.remote.response.home.HomeRsm

class CategoryDetailsViewModel : BaseViewModel() {
    val categoryScreenSuccessResponse = MutableLiveData<BaseRsm<HomeRsm>>()
    val favoriteSuccessResponse = MutableLiveData<BaseRsm<Favorite>>()
    val categoryScreenErrorResponse = MutableLiveData<String>()

    fun categoryDetails(id: Int) {
        MainRepo.getCategory(id, {
            // Setting value requires the main thread, so the repository callbacks must run there.
            categoryScreenSuccessResponse.value = it
        }, {
            categoryScreenErrorResponse.value = it

        })
    }

    fun favoriteSwitch(id: Int) {
        ProductRepo.favoriteToggle(id, {
            favoriteSuccessResponse.value = it
        }, {
            categoryScreenErrorResponse.value = it

        })
    }
}
