/*
 * Wraps each remote endpoint of the app in a callback-style call. Every method builds a lambda
 * that calls one method on the shared API service and hands it to Network.request along with the
 * two callbacks. The success callback is passed through unchanged, so callers receive the BaseRsm
 * wrapper as Network.request delivers it. On failure, only the error's message text reaches the
 * caller. No state is kept between calls apart from the service reference.
 */
package com.app.alghaida.data.network.repository

import com.app.alghaida.core.BaseRsm
import com.app.alghaida.data.network.Network
import com.app.alghaida.data.network.RestClient
import com.app.alghaida.domain.remote.response.about.AboutRsm
import com.app.alghaida.domain.remote.response.ads.AdsRsm
import com.app.alghaida.domain.remote.response.contact.Contacts
import com.app.alghaida.domain.remote.response.home.HomeRsm
import com.app.alghaida.domain.remote.response.notification.NotificationRsm
import com.app.alghaida.domain.remote.response.orderDetails.OrderDetails
import com.app.alghaida.domain.remote.response.orders.Orders
import com.app.alghaida.domain.remote.response.zakat.Country
import com.app.alghaida.domain.remote.response.zakat.ZakatGold
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * As a Kotlin object there is one instance, so every caller shares the same service reference and
 * the same request path.
 */
object MainRepo {
    /**
     * Read once, when MainRepo is first accessed, and reused by every method below.
     */
    private val service = RestClient.apiService

    fun getHomeScreen(
        onSuccess: (data: BaseRsm<HomeRsm>) -> Unit,
        errorMessage: (errorMessage: String) -> Unit
    ) {
        // The service call sits inside a lambda, so it is not made here; Network.request decides
        // when to invoke it and which callback gets the outcome.
        Network.request(
            request = { service.getHomeScreen() },
            onSuccess = onSuccess,
            onError = { errorMessage.invoke(it.message) }
        )
    }

    fun about(
        onSuccess: (data: BaseRsm<AboutRsm>) -> Unit,
        errorMessage: (errorMessage: String) -> Unit
    ) {
        Network.request(
            request = { service.about() },
            onSuccess = onSuccess,
            onError = { errorMessage.invoke(it.message) }
        )
    }
    fun getAds(
        onSuccess: (data: BaseRsm<AdsRsm>) -> Unit,
        errorMessage: (errorMessage: String) -> Unit
    ) {
        Network.request(
            request = { service.ads() },
            onSuccess = onSuccess,
            onError = { errorMessage.invoke(it.message) }
        )
    }
    /**
     * Shares the HomeRsm response type with getHomeScreen, so the same parsing model serves the
     * home, see-more and category screens.
     */
    fun getSeeMore(
        type: String,
        onSuccess: (data: BaseRsm<HomeRsm>) -> Unit,
        errorMessage: (errorMessage: String) -> Unit
    ) {
        Network.request(
            request = { service.getSeeMore(type) },
            onSuccess = onSuccess,
            onError = { errorMessage.invoke(it.message) }
        )
    }

    /**
     * The id is passed to the service as given, with no range check.
     */
    fun getCategory(
        id: Int,
        onSuccess: (data: BaseRsm<HomeRsm>) -> Unit,
        errorMessage: (errorMessage: String) -> Unit
    ) {
        Network.request(
            request = { service.getCategory(id) },
            onSuccess = onSuccess,
            onError = { errorMessage.invoke(it.message) }
        )
    }

    fun orders(
        onSuccess: (data: BaseRsm<Orders>) -> Unit,
        errorMessage: (errorMessage: String) -> Unit
    ) {
        Network.request(
            request = { service.orders() },
            onSuccess = onSuccess,
            onError = { errorMessage.invoke(it.message) }
        )
    }

    fun orderDetails(
        id: Int,
        onSuccess: (data: BaseRsm<OrderDetails>) -> Unit,
        errorMessage: (errorMessage: String) -> Unit
    ) {
        Network.request(
            request = { service.orderDetails(id) },
            onSuccess = onSuccess,
            onError = { errorMessage.invoke(it.message) }
        )
    }

    fun notifications(
        onSuccess: (data: BaseRsm<NotificationRsm>) -> Unit,
        errorMessage: (errorMessage: String) -> Unit
    ) {
        Network.request(
            request = { service.notifications() },
            onSuccess = onSuccess,
            onError = { errorMessage.invoke(it.message) }
        )
    }

    fun contacts(
        onSuccess: (data: BaseRsm<Contacts>) -> Unit,
        errorMessage: (errorMessage: String) -> Unit
    ) {
        Network.request(
            request = { service.contacts()},
            onSuccess = onSuccess,
            onError = { errorMessage.invoke(it.message) }
        )
    }

    /**
     * The four caliber values travel as strings, so callers format the numbers themselves.
     */
    fun zakatGold(

        caliber18: String,
        caliber21: String,
        caliber22: String,
        caliber24: String,
        onSuccess: (data: BaseRsm<ZakatGold>) -> Unit,
        errorMessage: (errorMessage: String) -> Unit
    ) {
        Network.request(
            request = { service.zakatGold(caliber18,caliber21,caliber22,caliber24) },
            onSuccess = onSuccess,
            onError = { errorMessage.invoke(it.message) }
        )
    }

    /**
     * Returns the same ZakatGold model as zakatGold, with a single caliber and weight instead of
     * four calibers.
     */
    fun usedGoldPrices(

        caliber: String,
        weight: String,
        onSuccess: (data: BaseRsm<ZakatGold>) -> Unit,
        errorMessage: (errorMessage: String) -> Unit
    ) {
        Network.request(
            request = { service.usedGoldPrices(caliber,weight) },
            onSuccess = onSuccess,
            onError = { errorMessage.invoke(it.message) }
        )
    }

    /**
     * Takes pre-built multipart parts, so the caller must create the RequestBody values and the
     * image Part before calling; the reply is parsed as BaseRsm<Country>.
     */
    fun usedGoldRequest(
        caliber: RequestBody,
        weight: RequestBody,
        image: MultipartBody.Part,
        onSuccess: (data: BaseRsm<Country>) -> Unit,
        errorMessage: (errorMessage: String) -> Unit
    ) {
        Network.request(
            request = { service.usedGoldRequest(caliber,weight,image) },
            onSuccess = onSuccess,
            onError = { errorMessage.invoke(it.message) }
        )
    }

}
