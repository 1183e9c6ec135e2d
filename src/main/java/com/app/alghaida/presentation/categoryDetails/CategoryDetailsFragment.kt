/*
 * Shows one category's gold price and product grid. It reads the category from the fragment
 * arguments, asks the view model for its details and fills the views when the success LiveData
 * fires. Product taps either open the product details screen or, for signed-in users, send a
 * favourite toggle whose icon flips locally first. One error LiveData serves both the category
 * load and the toggle, so its observer dismisses the loader and reverts any pending favourite.
 */
package com.app.alghaida.presentation.categoryDetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.data.utils.extensions.gridLayoutManger
import com.app.alghaida.domain.remote.response.home.Category
import com.app.alghaida.domain.remote.response.home.HomeRsm
import com.app.alghaida.domain.remote.response.home.ProductItem
import com.app.alghaida.presentation.favorite.GridProductAdapter
import com.app.alghaida.presentation.login.LoginActivity
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.webViewDialog.WebViewDialog
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class CategoryDetailsFragment :
    BaseFragment<CategoryDetailsViewModel>(
        R.layout.fragment_category_details,
        CategoryDetailsViewModel::class.java
    ) {
    /**
     * Dialog showing the link from the latest category response; it is rebuilt on every successful
     * load.
     */
    private lateinit var prices: WebViewDialog
    internal lateinit var productAdapter: GridProductAdapter
    // The product whose favourite toggle awaits the server's reply.
    private var pendingFavourite: ProductItem? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Events.categoryDetails.onTrackEventClick()
        // Started before the request; only the success and error observers dismiss it, so without
        // a category argument it stays shown.
        showInnerLoading()
        // Must run before any response arrives, since the observers use productAdapter, which is
        // lateinit.
        initProducts()
        this.arguments?.let {
            it.getParcelable<Category>("category")?.let {
                (requireActivity() as MainActivity)
                    .setTitleToolbar(it.name)
                // The category id keys the request; its result reaches
                // categoryScreenSuccessResponse or categoryScreenErrorResponse.
                viewModel.categoryDetails(it.id)
                requireView().findViewById<AppCompatTextView>(R.id.tvCategories).text = it.name
            }
        }
        viewModel.categoryScreenSuccessResponse.observe(viewLifecycleOwner, Observer<BaseRsm<HomeRsm>> {
            dismissInnerLoading()
            // Shown even when data is null, in which case the gold texts and products keep their
            // earlier contents.
            requireView().findViewById<LinearLayoutCompat>(R.id.layoutGoldPrice).visible()
            it.data?.apply {
                requireView().findViewById<AppCompatTextView>(R.id.tvGoldName).text = gold.name
                requireView().findViewById<AppCompatTextView>(R.id.tvGoldPrice).text = gold.price
                prices = WebViewDialog(requireContext(), link)
                productAdapter.updateItems(products)
            }
        })

        viewModel.categoryScreenErrorResponse.observe(viewLifecycleOwner) { s ->
            dismissInnerLoading()
            // A refused toggle puts the heart back as the server still has it.
            pendingFavourite?.let { it.favourite = if (it.favourite == 1) 0 else 1; productAdapter.notifyDataSetChanged() }
            // Cleared so a later error, such as a failed category load, does not flip the same
            // product again.
            pendingFavourite = null
            requireActivity().alert(Appcompat, s) { positiveButton(R.string.common_ok) { it.dismiss() } }.show()
        }

        requireView().findViewById<AppCompatButton>(R.id.btnSeeAll).setOnClickListener {
            // Does nothing before the first successful response, because prices is lateinit and
            // only assigned inside the observer.
            if (::prices.isInitialized) prices.show()
        }
    }

    private fun initProducts() {
        productAdapter = GridProductAdapter(arrayListOf())
        // The grid uses two columns and a fixed size, so item changes don't make the RecyclerView
        // re-measure itself.
        requireView().findViewById<RecyclerView>(R.id.rvProducts).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvProducts).gridLayoutManger(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rvProducts).apply {
            adapter = productAdapter
        }

        productAdapter.setOnItemClickListener(object :
            BaseAdapter.OnItemClickedListener<ProductItem> {
            // View.findViewById returns the view itself when its id matches, so the check below
            // holds only when the tapped view is the favourite icon.
            override fun onItemClickListener(view: View, model: ProductItem) {
                // A click on the favorite icon toggles the favorite state; any other click opens the product
                if (view == view.findViewById<AppCompatImageView>(R.id.ivFavorite)) {
                    // Only signed-in users may toggle; guests get a prompt instead and the flag
                    // stays as it is.
                    if (PowerPreference.isUser()) {
                        viewModel.favoriteSwitch(model.id)
                        // Flips the local flag right after sending the toggle, without waiting for
                        // the server reply, so the icon changes at once; a failed request flips
                        // it back.
                        if (model.favourite == 1) {
                            model.favourite = 0
                        } else {
                            model.favourite = 1
                        }
                        // Remembered so the error observer can undo this flip; a new toggle
                        // replaces the previous one.
                        pendingFavourite = model
                        // Redraws the whole list, since the changed row's position is not known
                        // here.
                        productAdapter.notifyDataSetChanged()
                    } else {
                        requireActivity().alert(Appcompat, getString(R.string.registerFirst)) {
                            positiveButton(R.string.common_ok) {
                                startActivity(Intent(requireActivity(), LoginActivity::class.java))
                                it.dismiss()
                            }
                        }.show()
                    }
                } else {
                    // The product travels as the "product" Parcelable argument, the key the
                    // details screen reads.
                    navController.navigate(
                        R.id.productDetailsFragment, bundleOf("product" to model)
                    )
                }
            }
        })
    }
}
