/*
 * Holds the results screen's network answers as LiveData: the search results, the favourites list
 * returned by a toggle, and an error message. Both requests go through ProductRepo with success
 * and failure callbacks. Failures of either request land in the same error stream.
 */
package com.app.alghaida.presentation.filterResult

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.ProductRepo
import com.app.alghaida.domain.local.Search
import com.app.alghaida.domain.remote.response.favorite.Favorite
import com.app.alghaida.domain.remote.response.home.HomeRsm

class FilterResultViewModel : BaseViewModel() {

    //region variables
    val searchSuccessResponse = MutableLiveData<BaseRsm<HomeRsm>>()
    val favoriteSuccessResponse = MutableLiveData<BaseRsm<Favorite>>()
    val searchErrorResponse = MutableLiveData<String>()
    //endregion

    //region Methods
    fun filterResult(search: Search) {
        ProductRepo.search(search, { searchSuccessResponse.value = it }, {
            searchErrorResponse.value = it
        })
    }

    fun favoriteSwitch(id: Int) {
        // A failed toggle also reports through searchErrorResponse, so the screen shows the same
        // alert as it does for a failed search.
        ProductRepo.favoriteToggle(id, { favoriteSuccessResponse.value = it }, {
            searchErrorResponse.value = it
        })
    }
    //endregion
}
