/*
 * Turns two repository calls into LiveData updates for the fragment to observe: the see-more list
 * and a favourite toggle. Each call has its own success stream. Both send their failure strings to
 * a single error stream.
 */
package com.app.alghaida.presentation.seeMore

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.MainRepo
import com.app.alghaida.data.network.repository.ProductRepo
import com.app.alghaida.domain.remote.response.favorite.Favorite
import com.app.alghaida.domain.remote.response.home.HomeRsm

class SeeMoreViewModel : BaseViewModel() {
    val moreScreenSuccessResponse = MutableLiveData<BaseRsm<HomeRsm>>()
    val favoriteSuccessResponse = MutableLiveData<BaseRsm<Favorite>>()
    val moreScreenErrorResponse = MutableLiveData<String>()
    /**
     * The result replaces the stored value, so a fragment observing later receives only the latest
     * response.
     */
    fun seeMore(type: String) = MainRepo.getSeeMore(type, {
        moreScreenSuccessResponse.value = it
    }, { moreScreenErrorResponse.value = it })

    /**
     * The toggle's failure writes into the list's error stream.
     */
    fun favoriteSwitch(id: Int) = ProductRepo.favoriteToggle(id, {
        favoriteSuccessResponse.value = it
    }, { moreScreenErrorResponse.value = it })
}
