/*
 * Fetches the favorites list and toggles a product's favorite state through ProductRepo, posting
 * each result to one of two LiveData fields. Both calls write the same success and error fields,
 * so an observer receives a toggle reply and a list reply the same way.
 */
package com.app.alghaida.presentation.favorite

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.ProductRepo
import com.app.alghaida.domain.remote.response.favorite.Favorite

class FavoriteViewModel: BaseViewModel() {
    val favoriteSuccessResponse = MutableLiveData<BaseRsm<Favorite>>()
    val favoriteErrorResponse = MutableLiveData<String>()


    fun favorites() {
        ProductRepo.getFavourites({
            favoriteSuccessResponse.value = it
        },{
            favoriteErrorResponse.value = it
        })
    }

    fun favoriteSwitch(id : Int) {
        ProductRepo.favoriteToggle(id,{
            favoriteSuccessResponse.value = it
        },{
            favoriteErrorResponse.value = it
        })
    }
}
