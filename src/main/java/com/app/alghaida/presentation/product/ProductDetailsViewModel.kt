/*
 * Loads one product's details and toggles a product's favourite flag through ProductRepo,
 * publishing each result in LiveData for the screen to observe.
 */
package com.app.alghaida.presentation.product

import androidx.lifecycle.MutableLiveData
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.network.repository.ProductRepo
import com.app.alghaida.domain.remote.response.favorite.Favorite
import com.app.alghaida.domain.remote.response.productDetails.ProductDetails

class ProductDetailsViewModel : BaseViewModel() {
    val singleProductScreenSuccessResponse = MutableLiveData<BaseRsm<ProductDetails>>()
    val favoriteSuccessResponse = MutableLiveData<BaseRsm<Favorite>>()
    /**
     * Both requests write their errors here, so an observer cannot tell whether the details load
     * or the favourite toggle failed.
     */
    val singleProductScreenErrorResponse = MutableLiveData<String>()

    fun getProductDetails(productId: Int) {
        ProductRepo.singleProduct(
            productId,
            onSuccess = { singleProductScreenSuccessResponse.value = it },
            errorMessage = { singleProductScreenErrorResponse.value = it }
        )
    }

    /**
     * The toggle's result goes only to favoriteSuccessResponse and leaves
     * singleProductScreenSuccessResponse as it was.
     */
    fun favoriteSwitch(id: Int) {
        ProductRepo.favoriteToggle(
            id,
            onSuccess = { favoriteSuccessResponse.value = it },
            errorMessage = { singleProductScreenErrorResponse.value = it }
        )

    }
}
