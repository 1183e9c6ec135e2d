/*
 * Shows the saved cart, lets the user delete lines or change their counts, and opens checkout with
 * the loaded cart. On view creation it sets up the list, shows a loader and asks the view model to
 * check the cart kept in PowerPreference. The observed response replaces productsList and the
 * adapter's items, or shows an empty state when no products come back. Row clicks change the
 * ProductItem objects in place, refresh the list and write the same change into the saved cart,
 * matching lines by their index in productsList.
 */
package com.app.alghaida.presentation.cart

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.extensions.gone
import com.app.alghaida.data.utils.extensions.linearLayoutManager
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.domain.local.CartProduct
import com.app.alghaida.domain.remote.response.cart.Cart
import com.app.alghaida.domain.remote.response.home.ProductItem
import com.app.alghaida.presentation.main.MainActivity
import com.spark.bluenile.presentation.cart.CartViewModel
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class CartFragment :
    BaseFragment<CartViewModel>(R.layout.fragment_cart, CartViewModel::class.java) {

    private lateinit var cartAdapter: CartAdapter
    /**
     * Last cart returned by the view model; it stays null until the first response with data and
     * is what checkout receives.
     */
    private var cartData: Cart? = null
    internal var productsList = ArrayList<ProductItem>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.myBag))
        Events.cartEvent.onTrackEventClick()
        initRvCart()
        // The loader is dismissed on every response, including one that carries no data.
        showInnerLoading()
        viewModel.checkCartProducts(PowerPreference.cart)
        viewModel.cartProductScreenSuccessResponse.observe(viewLifecycleOwner, {
            dismissInnerLoading()
            it.data?.let { cartData ->
                this.cartData = cartData
                productsList = cartData.products
                // An empty product list clears the saved cart, hides checkout and shows the empty
                // state; the adapter is still updated with the empty list below.
                if (productsList.size == 0) {
                    PowerPreference.removeCart()
                    requireView().findViewById<AppCompatButton>(R.id.btnCheckOut).gone()
                    showError(
                        R.drawable.ic_no_data,
                        getString(R.string.noProductsInCart),
                        false
                    ) {}
                }
                cartAdapter.updateItems(productsList)
            }
        })

        requireView().findViewById<AppCompatButton>(R.id.btnCheckOut).setOnClickListener {
            // cartData is passed under the key item and can be null if no response with data has
            // arrived yet.
            navController.navigate(R.id.checkOutFragment, bundleOf("item" to cartData))
        }
    }

    private fun initRvCart() {
        // Starts empty, and rows appear once the response observer calls updateItems.
        cartAdapter = CartAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rvCart).linearLayoutManager()
        requireView().findViewById<RecyclerView>(R.id.rvCart).adapter = cartAdapter
        cartAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<ProductItem> {
            override fun onItemClickListener(view: View, model: ProductItem) {
                // findViewById returns the clicked view itself when its id matches
                if (view == view.findViewById<AppCompatImageView>(R.id.ivDelete)) {
                    requireActivity().alert(Appcompat, getString(R.string.areYouSure)) {
                        positiveButton(R.string.common_ok) {
                            // The saved cart line is identified by id, count and size, with a null
                            // count read as 0 and a null size as an empty string.
                            PowerPreference.cart
                                .removeItemFromCart(
                                    CartProduct(
                                        model.id, model.count ?: 0,
                                        model.size ?: ""
                                    )
                                )
                            cartAdapter.deleteItem(model)
                            // productsList leaves the line too, so its positions keep matching
                            // the saved cart's.
                            productsList.remove(model)
                            // Emptiness is judged from the saved cart rather than from the adapter
                            // or productsList.
                            if (PowerPreference.cart.products?.size == 0) {
                                requireView().findViewById<AppCompatButton>(R.id.btnCheckOut)
                                    .gone()
                                showError(
                                    R.drawable.ic_no_data,
                                    getString(R.string.noItems),
                                    false
                                ) {}
                            }
                            it.dismiss()
                        }
                        negativeButton(R.string.common_cancel) { it.dismiss() }
                    }.show()
                } else {
                    if (view == view.findViewById<AppCompatImageView>(R.id.ivPlus)) {
                        // A null count is treated as 0, so the first tap on plus sets it to 1; a
                        // count of 2 becomes 3.
                        var count = model.count ?: 0
                        CartProduct(model.id, model.count ?: 0, model.size ?: "")
                        model.count = ++count
                        // The model was changed in place, so redrawing all rows is what makes the
                        // new count show.
                        cartAdapter.notifyDataSetChanged()
                        val position = productsList.indexOf(model)
                        // indexOf finds the line by equality in productsList, and that index is
                        // the position updated in the saved cart.
                        PowerPreference.cart.updateCount(position, count)
                    } else if (view == view.findViewById<AppCompatImageView>(R.id.ivMinus)) {
                        var count = model.count ?: 0
                        // Minus stops at 1: a count of 3 becomes 2, while 1 stays 1 and nothing is
                        // written, so removing a line takes the delete icon.
                        if (count > 1) {
                            model.count = --count
                            cartAdapter.notifyDataSetChanged()
                            val position = productsList.indexOf(model)
                            PowerPreference.cart.updateCount(position, count)
                        }
                    }
                }
            }

        })
    }
}
