/*
 * Loads the home screen through MainRepo and switches a product's favourite state through
 * ProductRepo, passing results to observers through LiveData. Failures from both calls go into
 * homeScreenErrorResponse. An observer of that one stream therefore gets messages from either
 * request and must handle both cases.
 */
package com.app.alghaida.presentation.home

import androidx.lifecycle.MutableLiveData

import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.MainRepo
import com.app.alghaida.data.network.repository.ProductRepo
import com.app.alghaida.domain.remote.response.favorite.Favorite
import com.app.alghaida.domain.remote.response.home.HomeRsm

class HomeViewModel : BaseViewModel() {

    val homeScreenSuccessResponse = MutableLiveData<BaseRsm<HomeRsm>>()
    val favoriteSuccessResponse = MutableLiveData<BaseRsm<Favorite>>()

    /**
     * Receives failures from homeScreen and favoriteSwitch alike.
     */
    val homeScreenErrorResponse = MutableLiveData<String>()

    fun homeScreen() {
        MainRepo.getHomeScreen(
            onSuccess = {
                homeScreenSuccessResponse.value = it
            },
            errorMessage = {
                homeScreenErrorResponse.value = it
            }

        )
    }

    /**
     * The product id is passed straight to the repository. The reply goes to
     * favoriteSuccessResponse, and a failure goes to the shared error stream.
     */
    fun favoriteSwitch(id: Int) {
        ProductRepo.favoriteToggle(
            onSuccess = { favoriteSuccessResponse.value = it },
            errorMessage = { homeScreenErrorResponse.value = it },
            id = id
        )
    }

}
