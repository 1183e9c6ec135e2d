/*
 * Wraps product-related API calls: each method hands one ApiService call to Network.request,
 * forwards the response unchanged to onSuccess and reduces any error to its message text for
 * errorMessage, so callers get results only through these callbacks.
 */
package com.app.alghaida.data.network.repository

import com.app.alghaida.core.BaseRsm
import com.app.alghaida.data.network.ApiService
import com.app.alghaida.data.network.Network
import com.app.alghaida.data.network.RestClient
import com.app.alghaida.domain.local.Search
import com.app.alghaida.domain.remote.response.favorite.Favorite
import com.app.alghaida.domain.remote.response.home.HomeRsm
import com.app.alghaida.domain.remote.response.productDetails.ProductDetails

object ProductRepo {

    /**
     * Read once when the object is first used and shared by every method below.
     */
    private val service: ApiService = RestClient.apiService

    fun singleProduct(id: Int, onSuccess: (BaseRsm<ProductDetails>) -> Unit, errorMessage: (message: String) -> Unit) {
        Network.request(
            request = { service.getProductDetails(id) },
            onSuccess = { onSuccess(it) },
            onError = { errorMessage(it.message) }
        )
    }

    /**
     * The same id is sent on every call; the resulting favorite state comes back in the Favorite
     * response.
     */
    fun favoriteToggle(id: Int, onSuccess: (BaseRsm<Favorite>) -> Unit, errorMessage: (message: String) -> Unit) {
        Network.request(
            request = { service.favoriteToggle(id) },
            onSuccess = { onSuccess(it) },
            onError = { errorMessage(it.message) }
        )
    }

    /**
     * Takes no filter, so the result is whatever the service returns.
     */
    fun getFavourites(onSuccess: (BaseRsm<Favorite>) -> Unit, errorMessage: (message: String) -> Unit) {
        Network.request(
            request = { service.favourites() },
            onSuccess = { onSuccess(it) },
            onError = { errorMessage(it.message) }
        )
    }

    /**
     * The whole Search object is passed to the service as is.
     */
    fun search(search: Search, onSuccess: (BaseRsm<HomeRsm>) -> Unit, errorMessage: (message: String) -> Unit) {
        Network.request(
            request = { service.search(search) },
            onSuccess = { onSuccess(it) },
            onError = { errorMessage(it.message) }
        )
    }

}
