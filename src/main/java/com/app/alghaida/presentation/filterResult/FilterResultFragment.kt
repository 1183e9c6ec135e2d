/*
 * Runs the search built on the filter screen and shows the matching products in a two-column grid,
 * each with a favourite heart. The Search arrives in the arguments under "filterResult" and goes
 * to the view model. The screen then reacts to three LiveData streams: search results fill the
 * adapter, favourite-toggle answers re-mark the hearts on products already shown, and errors from
 * either call appear as an alert. An inner loader is shown before the search starts and is hidden
 * by whichever answer arrives.
 */
package com.app.alghaida.presentation.filterResult

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.extensions.gridLayoutManger
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.domain.local.Search
import com.app.alghaida.domain.remote.response.home.ProductItem
import com.app.alghaida.presentation.home.adapter.ProductAdapter
import com.app.alghaida.presentation.main.MainActivity
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class FilterResultFragment :
    BaseFragment<FilterResultViewModel>(R.layout.fragment_favorite, FilterResultViewModel::class.java) {

    //region variables
    private lateinit var productAdapter: ProductAdapter
    //endregion

    //region override Methods
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.filterResult))
        Events.filterResult.onTrackEventClick()
        initProducts()
        showInnerLoading()
        // The search runs only when a Search was passed in the arguments; the null-checked call
        // skips it otherwise.
        arguments?.getParcelable<Search>("filterResult")?.let { viewModel.filterResult(it) }
        // A favorite toggle answers with the user's favourites: the filter results stay shown and
        // their hearts follow that list.
        viewModel.favoriteSuccessResponse.observe(
            viewLifecycleOwner
        ) {
            dismissInnerLoading()
            // Each shown product is marked 1 if its id appears in the returned favourites and 0
            // otherwise; with favourite ids 3 and 7, products 3 and 5 become 1 and 0.
            it.data?.products?.let { favourites ->
                viewModel.searchSuccessResponse.value?.data?.products?.forEach { product ->
                    product.favourite = if (favourites.any { f -> f.id == product.id }) 1 else 0
                }
                // The flags are changed on the existing product objects and no new search value is
                // posted, so the search observer does not run; the adapter is redrawn here
                // instead.
                productAdapter.notifyDataSetChanged()
            }
        }
        viewModel.searchErrorResponse.observe(viewLifecycleOwner) { s ->
            dismissInnerLoading()
            requireActivity().alert(Appcompat, s) { positiveButton(R.string.common_ok) { it.dismiss() } }.show()
        }
        viewModel.searchSuccessResponse.observe(
            viewLifecycleOwner
        ) {
            dismissInnerLoading()
            it.data?.products?.let { it1 ->
                if (it1.size == 0)
                    showError(R.drawable.ic_no_data, getString(R.string.noItems), false) {}
                productAdapter.updateItems(
                    it1
                )
            }
        }
    }
    //endregion

    //region Methods
    private fun initProducts() {
        productAdapter = ProductAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rvFavorite).setHasFixedSize(true)
        // Lays the products out two per row.
        requireView().findViewById<RecyclerView>(R.id.rvFavorite)
            .gridLayoutManger(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rvFavorite).adapter = productAdapter
        productAdapter.setOnItemClickListener(object :
            BaseAdapter.OnItemClickedListener<ProductItem> {
            override fun onItemClickListener(view: View, model: ProductItem) {
                // findViewById on a view checks that view's own id first, so this equality holds
                // only when the tapped view is the heart icon itself; a tap on any other view
                // opens the product details.
                if (view == view.findViewById<AppCompatImageView>(R.id.ivFavorite)) {

                    // The answer comes back through favoriteSuccessResponse, which onViewCreated
                    // handles by re-marking every shown product.
                    viewModel.favoriteSwitch(model.id)
                } else {
                    navController.navigate(
                        R.id.productDetailsFragment,
                        bundleOf("product" to model)
                    )
                }
            }
        })
    }
    //endregion
}
