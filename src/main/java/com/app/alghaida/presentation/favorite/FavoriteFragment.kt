/*
 * Shows the user's favorite products in a two-column grid and lets the user unfavorite one or open
 * its details. On view creation it builds the grid, sets the toolbar title, logs an event, starts
 * the loader and asks the view model for favorites. Results come back through two LiveData fields
 * observed with the view lifecycle. A favorite toggle goes through the same view model, and its
 * reply arrives on the same success field, so the grid is redrawn from whatever product list that
 * reply carries.
 */
package com.app.alghaida.presentation.favorite

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.data.utils.extensions.gridLayoutManger
import com.app.alghaida.domain.remote.response.home.ProductItem
import com.app.alghaida.presentation.main.MainActivity
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class FavoriteFragment :
    BaseFragment<FavoriteViewModel>(R.layout.fragment_favorite, FavoriteViewModel::class.java) {

    private lateinit var productAdapter: GridProductAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initProducts runs before the observers are attached, because their callbacks use
        // productAdapter, which is lateinit and would throw if read before it is set.
        initProducts()
        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.myFavorites))
        Events.favourites.onTrackEventClick()
        // The loader is dismissed by the success or the error observer below.
        showInnerLoading()
        viewModel.favorites()
        viewModel.favoriteSuccessResponse.observe(viewLifecycleOwner,{
            dismissInnerLoading()
            it.data?.let {
                it.products?.let {
                    // An empty list shows the no-data screen, but the adapter is still given the
                    // empty list on the next line.
                    if(it.size==0){
                        showError(R.drawable.ic_no_data,getString(R.string.noItems),false){}
                    }
                        productAdapter.updateItems(it)
                }
            }
        })
        viewModel.favoriteErrorResponse.observe(viewLifecycleOwner) { s ->
            dismissInnerLoading()
            requireActivity().alert(Appcompat, s) { positiveButton(R.string.common_ok) { it.dismiss() } }.show()
        }
    }

    private fun initProducts() {
        productAdapter = GridProductAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.rvFavorite).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvFavorite).gridLayoutManger(
            requireContext(),
            2
        )
        requireView().findViewById<RecyclerView>(R.id.rvFavorite).adapter = productAdapter
        productAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<ProductItem> {
            override fun onItemClickListener(view: View, model: ProductItem) {
                // A click on the favorite icon toggles it; a click on the item opens its details
                if (view == view.findViewById<AppCompatImageView>(R.id.ivFavorite)){
                    viewModel.favoriteSwitch(model.id)
                }else{
                    // The whole ProductItem is passed as the navigation argument under the key
                    // "product".
                    navController.navigate(
                        R.id.productDetailsFragment,
                        bundleOf("product" to model)
                    )
                }

            }

        })
    }

}
