/*
 * Shows one product list chosen by the "type" argument, with a category strip and a gold price
 * that opens a web dialog. The view model answers through LiveData. A success fills both adapters
 * and builds the dialog. An error shows an alert. Tapping a product's heart sends a toggle request
 * and flips the flag locally at once. pendingFavourite is shared between that tap handler and the
 * observers, which clear it or revert it when the reply arrives. Both adapters must be created
 * before the success observer writes to them.
 */
package com.app.alghaida.presentation.seeMore

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.extensions.gridLayoutManger
import com.app.alghaida.data.utils.extensions.linearLayoutManager
import com.app.alghaida.data.utils.extensions.snack
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.domain.remote.response.home.Category
import com.app.alghaida.domain.remote.response.home.ProductItem
import com.app.alghaida.presentation.home.adapter.CategoriesAdapter
import com.app.alghaida.presentation.home.adapter.ProductAdapter
import com.app.alghaida.presentation.login.LoginActivity
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.webViewDialog.WebViewDialog
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.intentFor

class SeeMoreFragment :
    BaseFragment<SeeMoreViewModel>(R.layout.fragment_see_more, SeeMoreViewModel::class.java) {
    private lateinit var categoriesAdapter: CategoriesAdapter
    /**
     * Rebuilt from the link in every success response, so the dialog always shows the most recent
     * link.
     */
    private lateinit var prices: WebViewDialog
    // The product whose favourite toggle awaits the server's reply.
    private var pendingFavourite: ProductItem? = null
    lateinit var productAdapter: ProductAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Events.allProducts.onTrackEventClick()
        (requireActivity() as MainActivity).setTitleToolbar("")
        // These assign the lateinit adapters that the success observer below relies on.
        initProducts()
        initCategories()
        showInnerLoading()
        // Without a "type" argument no request is made, so the inner loading indicator is never
        // dismissed.
        arguments?.let {
            it.getString("type")?.let { type ->
                viewModel.seeMore(type)
                // Any type other than the two listed gets the new-arrival title.
                requireView().findViewById<AppCompatTextView>(R.id.tvMostSeller).text =
                    when (type) {
                        "new_collection" -> getString(R.string.newCollections)
                        "most_sellers" -> getString(R.string.mostSeller)
                        else -> getString(R.string.newArrival)

                    }
            }
        }
        viewModel.moreScreenSuccessResponse.observe(viewLifecycleOwner) {
            dismissInnerLoading()
            // These views are revealed even when the response carries no data, in which case the
            // lists keep their current items.
            requireView().findViewById<LinearLayoutCompat>(R.id.layoutGoldPrice).visible()
            requireView().findViewById<AppCompatTextView>(R.id.tvMostSeller).visible()

            it.data?.let { homeRsm ->
                prices = WebViewDialog(requireContext(), homeRsm.link)
                requireView().findViewById<AppCompatTextView>(R.id.tvGoldName).text = homeRsm.gold.name
                requireView().findViewById<AppCompatTextView>(R.id.tvGoldPrice).text = homeRsm.gold.price
                // A null product list is replaced by an empty one, which clears the grid.
                productAdapter.updateItems(homeRsm.products ?: arrayListOf())
                categoriesAdapter.updateItems(homeRsm.categories)
            }
        }
        // Both the list request and the favourite toggle report failures here, so any error
        // reverts a pending toggle.
        viewModel.moreScreenErrorResponse.observe(viewLifecycleOwner) { s ->
            dismissInnerLoading()
            // Also removes the full-screen loader shown when a heart is tapped.
            dismissLoading()
            // A refused toggle puts the heart back as the server still has it.
            pendingFavourite?.let { it.favourite = if (it.favourite == 1) 0 else 1; productAdapter.notifyDataSetChanged() }
            pendingFavourite = null
            requireActivity().alert(Appcompat, s) { positiveButton(R.string.common_ok) { it.dismiss() } }.show()
        }
        viewModel.favoriteSuccessResponse.observe(viewLifecycleOwner) {
            dismissLoading()
            pendingFavourite = null
            // The snackbar appears only while the view is resumed; otherwise the reply is consumed
            // silently, although the loader and the pending product are still cleared.
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                getString(R.string.addedSuccessFully).snack(requireView().findViewById<LinearLayoutCompat>(R.id.container), R.font.optima)
            }
        }
        requireView().findViewById<AppCompatButton>(R.id.btnSeeAll).setOnClickListener {
            // prices is assigned only once the first success response arrives, so a tap before
            // then does nothing.
            if (::prices.isInitialized) prices.show()
        }
    }

    private fun initCategories() {
        categoriesAdapter = CategoriesAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.rvCategories).linearLayoutManager(RecyclerView.HORIZONTAL)
        requireView().findViewById<RecyclerView>(R.id.rvCategories).adapter = categoriesAdapter
        categoriesAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<Category> {
            override fun onItemClickListener(view: View, model: Category) {
                // The tapped Category is passed under the key "category".
                navController.navigate(R.id.categoryDetailsFragment, bundleOf("category" to model))
            }
        })
    }

    private fun initProducts() {
        productAdapter = ProductAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.rvProducts).setHasFixedSize(true)
        // Two-column grid.
        requireView().findViewById<RecyclerView>(R.id.rvProducts).gridLayoutManger(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rvProducts).adapter = productAdapter
        productAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<ProductItem> {
            override fun onItemClickListener(view: View, model: ProductItem) {
                // findViewById returns the view itself when its id matches, so this is true only
                // when the heart icon was tapped; a tap anywhere else opens the product details.
                if (view == view.findViewById<AppCompatImageView>(R.id.ivFavorite)) {
                    // Guests send no request; they get an alert whose button leads to login.
                    if (PowerPreference.isUser()) {
                        showLoading()
                        viewModel.favoriteSwitch(model.id)
                        // The favourite flag is flipped locally right after the request is sent,
                        // without waiting for the server reply, so the heart icon updates
                        // immediately; a refusal flips it back. The flag toggles between 1 and 0,
                        // and any value other than 1 becomes 1.
                        model.favourite = if (model.favourite==1) {
                            0
                        } else {
                            1
                        }
                        // Only one product is tracked, so a second tap before the reply replaces
                        // it, and only the latest one is reverted on error.
                        pendingFavourite = model
                        productAdapter.notifyDataSetChanged()
                    } else {
                        requireActivity().alert(
                            Appcompat,
                            getString(R.string.registerFirst)
                        ) {
                            positiveButton(R.string.common_ok) {
                                // Starts the login screen on top of this fragment and leaves the
                                // fragment in place.
                                startActivity(requireActivity().intentFor<LoginActivity>())
                                it.dismiss()
                            }
                        }.show()
                    }
                } else {
                    // The tapped ProductItem is passed under the key "product".
                    navController.navigate(R.id.productDetailsFragment, bundleOf("product" to model))
                }
            }
        })

    }
}
