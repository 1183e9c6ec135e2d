/*
 * Shows the home screen. When the view is created it builds three lists: categories and stories in
 * horizontal lists, and products in a two-column grid. It then asks HomeViewModel for the home
 * data, and on success fills the lists, the gold name and price, and a web dialog. Tapping a
 * product's heart calls favoriteSwitch and flips the heart on screen at once. The view model
 * reports favourite failures on the same error LiveData as home-load failures, so the error
 * observer closes both loading indicators and undoes any pending flip. Story taps open
 * StoryActivity, and category or product taps navigate with the tapped model in a bundle.
 */
package com.app.alghaida.presentation.home

import android.os.Bundle
import android.view.View
import android.widget.ScrollView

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
import com.app.alghaida.domain.remote.response.home.StoriesRsm
import com.app.alghaida.presentation.home.adapter.CategoriesAdapter
import com.app.alghaida.presentation.home.adapter.ProductAdapter
import com.app.alghaida.presentation.home.adapter.StoriesAdapter
import com.app.alghaida.presentation.login.LoginActivity
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.stories.StoryActivity
import com.app.alghaida.presentation.webViewDialog.WebViewDialog

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.internals.AnkoInternals

class HomeFragment : BaseFragment<HomeViewModel>(R.layout.fragment_home, HomeViewModel::class.java)
    , View.OnClickListener {

    private lateinit var categoriesAdapter: CategoriesAdapter
    private lateinit var storiesAdapter: StoriesAdapter

    private lateinit var newArrivalAdapter: ProductAdapter
    /**
     * Sent as the see-more type. It starts empty and is set to new_arrivals only when btnSeeMore
     * is clicked.
     */
    private var type = ""
    /**
     * Replaced on every successful load and given to the stories adapter as the same list, so a
     * tapped position indexes this list directly.
     */
    private var storiesList:ArrayList<StoriesRsm> = ArrayList()
    /**
     * Built only when a successful reply carries data. A later successful reply replaces it with a
     * new dialog.
     */
    private lateinit var prices: WebViewDialog
    // The product whose favourite toggle awaits the server's reply.
    private var pendingFavourite: ProductItem? = null

    /**
     * The adapters are created before any observer is attached, because the success observer calls
     * updateItems on all three of them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).setTitleToolbar()
        Events.home.onTrackEventClick()
        // Dismissed by the home success or error observer.
        showInnerLoading()
        initCategories()
        initStories()
        newArrivalAdapter = ProductAdapter(ArrayList())
        initMostSeller(
            recycleView = requireView().findViewById(R.id.rvNewArrival),
            adapter = newArrivalAdapter
        )
        requireView().findViewById<AppCompatButton>(R.id.btnSeeMore).setOnClickListener(this)

        // The request goes out before observing, and no reply is lost because LiveData hands its
        // latest value to an observer once it is active. Its value also outlives the view, so a
        // recreated view gets the old reply and sends a new request.
        viewModel.homeScreen()

        viewModel.homeScreenSuccessResponse.observe(viewLifecycleOwner, {
            dismissInnerLoading()
            requireView().findViewById<LinearLayoutCompat>(R.id.layoutGoldPrice).visible()
            requireView().findViewById<AppCompatTextView>(R.id.tvMostSeller).visible()
            requireView().findViewById<AppCompatButton>(R.id.btnSeeMore).visible()

            // With null data the loader closes and the sections show, but the texts and lists keep
            // their current contents.
            if (it.data != null) {
                requireView().findViewById<AppCompatTextView>(R.id.tvGoldName).text =
                    it.data.gold.name
                requireView().findViewById<AppCompatTextView>(R.id.tvGoldPrice).text =
                    it.data.gold.price

                if (it.data.stories.size == 0) {
                    requireView().findViewById<AppCompatTextView>(R.id.tvEmptyStories).visible()
                }
                storiesList = it.data.stories

                newArrivalAdapter.updateItems(it.data.productItems)
                categoriesAdapter.updateItems(it.data.categories)
                storiesAdapter.updateItems(storiesList)
                // Holds the link from this reply for the See All button.
                prices = WebViewDialog(requireContext(), it.data.link)
            }
        })

        viewModel.homeScreenErrorResponse.observe(viewLifecycleOwner) { s ->
            dismissInnerLoading()
            // Both indicators are closed because this observer cannot tell whether the home load
            // or a favourite toggle failed.
            dismissLoading()
            // A refused toggle puts the heart back as the server still has it.
            pendingFavourite?.let { it.favourite = if (it.favourite == 1) 0 else 1; newArrivalAdapter.notifyDataSetChanged() }
            pendingFavourite = null
            requireActivity().alert(Appcompat, s) { positiveButton(R.string.common_ok) { it.dismiss() } }.show()
        }

        // Clearing the pending product keeps the heart as it was flipped on screen.
        viewModel.favoriteSuccessResponse.observe(viewLifecycleOwner, {
            dismissLoading()
            pendingFavourite = null
            // A value redelivered to a recreated view arrives while the view is only STARTED, so
            // this check keeps an old success from showing the snack again.
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                getString(R.string.addedSuccessFully).snack(
                    requireView().findViewById<ScrollView>(R.id.container),
                    R.font.optima
                )
            }
        })

        requireView().findViewById<AppCompatButton>(R.id.btnSeeAll).setOnClickListener {
            // The dialog exists only once home data has arrived.
            if (::prices.isInitialized) prices.show()
        }
    }

    /**
     * A tapped category opens the category details screen with the Category under the key
     * category.
     */
    private fun initCategories() {
        categoriesAdapter = CategoriesAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rvCategories).linearLayoutManager(
            RecyclerView.HORIZONTAL
        )
        requireView().findViewById<RecyclerView>(R.id.rvCategories).adapter = categoriesAdapter
        categoriesAdapter.setOnItemClickListener(object :
            BaseAdapter.OnItemClickedListener<Category> {
            override fun onItemClickListener(view: View, model: Category) {
                navController.navigate(
                    R.id.categoryDetailsFragment,
                    bundleOf("category" to model)
                )
            }
        })
    }

    private fun initStories() {
        storiesAdapter = StoriesAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rvStories).linearLayoutManager(
            RecyclerView.HORIZONTAL
        )
        requireView().findViewById<RecyclerView>(R.id.rvStories).adapter = storiesAdapter
        // The tapped position and the whole storiesList go to StoryActivity, which receives them
        // under the keys stories and position.
        storiesAdapter.setOnPositonItemClickListener (object : BaseAdapter.OnPositionItemClickListener {
            override fun onPositionItemClickListener(view:View, position: Int) {
                startActivity(
                    AnkoInternals.createIntent(
                        requireActivity(),
                        StoryActivity::class.java,
                        arrayOf("stories" to storiesList, "position" to position)
                    )
                )
            }
        })
    }

    /**
     * Rows are laid out two per line. Any click other than the heart opens the product details
     * with the model under the key product.
     */
    private fun initMostSeller(
        recycleView: RecyclerView,
        adapter: ProductAdapter
    ) {
        recycleView.setHasFixedSize(true)
        recycleView.gridLayoutManger(requireContext(), 2)
        recycleView.adapter = adapter
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<ProductItem> {
            override fun onItemClickListener(view: View, model: ProductItem) {
                // A click on the favourite icon toggles the favourite state, any other click opens the product
                if (view == view.findViewById<AppCompatImageView>(R.id.ivFavorite)) {
                    // Guests get an alert instead, and its OK button opens LoginActivity.
                    if (PowerPreference.isUser()) {
                        showLoading()
                        viewModel.favoriteSwitch(model.id)
                        // The flag is flipped locally right after the request is sent, without
                        // waiting for the response, so the icon changes at once; a refusal flips
                        // it back.
                        if (model.favourite == 1)
                            model.favourite = 0
                        else
                            model.favourite = 1
                        // Only one product is remembered, so a second toggle made before the reply
                        // arrives replaces the first.
                        pendingFavourite = model
                        // The whole grid is redrawn so the heart picks up the new flag.
                        adapter.notifyDataSetChanged()
                    } else {
                        requireActivity().alert(
                            Appcompat,
                            getString(R.string.registerFirst)
                        ) {
                            positiveButton(R.string.common_ok) {
                                startActivity(
                                    AnkoInternals.createIntent(
                                        requireActivity(),
                                        LoginActivity::class.java,
                                        arrayOf<Pair<String, Any?>>()
                                    )
                                )
                                it.dismiss()
                            }
                        }.show()
                    }
                } else {
                    navController.navigate(
                        R.id.productDetailsFragment,
                        bundleOf("product" to model)
                    )
                }
            }
        })
    }

    /**
     * Only btnSeeMore has this listener, so type is new_arrivals by the time the navigation below
     * runs.
     */
    override fun onClick(v: View?) {
        if (v == requireView().findViewById<AppCompatButton>(R.id.btnSeeMore)) {
            type = "new_arrivals"
        }
        navController.navigate(
            R.id.seeMoreFragment,
            bundleOf("type" to type)
        )
    }
}
