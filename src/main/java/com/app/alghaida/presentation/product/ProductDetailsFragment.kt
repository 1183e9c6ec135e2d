/*
 * Shows one product's details. On creation it sets up the image slider and the horizontal
 * related-products list, then asks the view model for the product whose id comes from the
 * "product" argument. When the success response arrives it fills the gold price, names, prices,
 * size controls and stock state, and stores the product and the prices dialog in fields. The click
 * handlers read those fields, so their behaviour before the first response differs. The error
 * response reverts a pending favourite flip and shows the message. Tapping a related product opens
 * this same screen again with that item as its argument.
 */
package com.app.alghaida.presentation.product

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.data.utils.extensions.gone
import com.app.alghaida.data.utils.extensions.linearHorizontalLayoutManger
import com.app.alghaida.data.utils.extensions.openSocialLink
import com.app.alghaida.data.utils.extensions.snack
import com.app.alghaida.data.utils.extensions.strikeThroughTextView
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.domain.local.CartProduct
import com.app.alghaida.domain.remote.response.home.ProductItem
import com.app.alghaida.domain.remote.response.productDetails.Image
import com.app.alghaida.presentation.knowYourSize.KnowYourSizeActivity
import com.app.alghaida.presentation.login.LoginActivity
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.product.adapter.ProductAdapter
import com.app.alghaida.presentation.product.adapter.ProductSliderAdapter
import com.app.alghaida.presentation.webViewDialog.WebViewDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.spark.bluenile.domain.remote.response.productDetails.ProductSingle
import kotlinx.android.synthetic.main.fragment_product_details.view.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.intentFor

/**
 * The base class gets the layout and view model class; viewModel, navController, showLoading and
 * dismissLoading come from it.
 */
class ProductDetailsFragment :
    BaseFragment<ProductDetailsViewModel>(
        R.layout.fragment_product_details,
        ProductDetailsViewModel::class.java
    ) {

    /**
     * Set only by the success observer; until then it is null, so the size button, add-to-cart and
     * the slider click see no product.
     */
    private var productSingle: ProductSingle? = null
    private lateinit var productAdapter: ProductAdapter
    private lateinit var sliderAdapter: ProductSliderAdapter
    /**
     * Built anew on each success response from its link; the see-all click checks isInitialized,
     * so it does nothing before the first response.
     */
    private lateinit var prices: WebViewDialog
    // The product whose favourite toggle awaits the server's reply.
    private var pendingFavourite: ProductItem? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading is dismissed by whichever of the two observers fires first.
        showLoading()
        initAdsSlider()
        initProducts()
        Events.productDetails.onTrackEventClick()

        // Only the id of the passed item is used; without the argument no request is sent and the
        // loading indicator stays up.
        arguments?.getParcelable<ProductItem>("product")?.let {
            viewModel.getProductDetails(it.id)
        }

        // Each emission overwrites the stored product, the dialog and both adapters' lists, so a
        // later response fully replaces the earlier one.
        viewModel.singleProductScreenSuccessResponse.observe(viewLifecycleOwner, { res ->
            dismissLoading()
            requireView().layoutGoldPrice.visible()
            requireView().detailsLayout.visible()

            res.data?.let { item ->
                (requireActivity() as MainActivity).setTitleToolbar(item.product.name)
                requireView().tvGoldName.text = item.gold.name
                requireView().tvGoldPrice.text = item.gold.price
                prices = WebViewDialog(requireContext(), item.link)
                productSingle = item.product
                productAdapter.updateItems(item.products)
                requireView().tvProductName.text = item.product.name
                requireView().tvProductDesc.text = item.product.desc

                sliderAdapter.updateItems(item.product.images)

                // The offer test is an exact, case-sensitive match. For example, with offer "yes"
                // the original price is struck through above and offerPrice becomes the main
                // price; any other value hides the struck line and shows price alone.
                if (item.product.offer == "yes") {
                    requireView().tvProductPriceDiscount.visible()
                    requireView().tvProductPriceDiscount.strikeThroughTextView()
                    requireView().tvProductPriceDiscount.text =
                        String.format(getString(R.string.currencyKW), item.product.price)
                    requireView().tvProductPrice.text =
                        String.format(getString(R.string.currencyKW), item.product.offerPrice)
                } else {
                    requireView().tvProductPriceDiscount.gone()
                    requireView().tvProductPrice.text =
                        String.format(getString(R.string.currencyKW), item.product.price)
                }

                // Only "no", ignoring case, hides the size controls; every other value, including
                // an empty one, shows them.
                if (item.product.sizeShow.equals("no", ignoreCase = true)) {
                    requireView().tvProductSizeTxt.gone()
                    requireView().tvProductInsertSize.gone()
                    requireView().etSize.gone()
                    requireView().btnKnow.gone()
                } else {
                    requireView().tvProductSizeTxt.visible()
                    requireView().tvProductInsertSize.visible()
                    requireView().etSize.visible()
                    requireView().btnKnow.visible()
                }

                // Zero or a negative count disables add-to-cart and shows the out-of-stock label;
                // this observer has no branch that enables the button again.
                if (item.product.count <= 0) {
                    requireView().btnAddToCart.backgroundResource = R.drawable.border_corner_yellow_dark
                    requireView().btnAddToCart.isEnabled = false
                    requireView().tvOutOfStock.visible()
                }
            }
        })

        // The message s is shown as-is in an alert after the favourite revert.
        viewModel.singleProductScreenErrorResponse.observe(
            viewLifecycleOwner,
            { s ->
                dismissLoading()
                // A refused toggle puts the heart back as the server still has it.
                pendingFavourite?.let { it.favourite = if (it.favourite == 1) 0 else 1; productAdapter.notifyDataSetChanged() }
                pendingFavourite = null
                requireActivity().alert(Appcompat, s) {
                    positiveButton(R.string.common_ok) { it.dismiss() }
                }.show()
            })

        requireView().btnSeeAll.setOnClickListener {
            if (::prices.isInitialized) prices.show()
        }

        requireView().btnKnow.setOnClickListener {
            // The product's size value is used as a link. Exactly "" opens the size chooser with
            // request code 1000, whose answer arrives in onActivityResult. A non-empty value opens
            // that link. Null, before any response, also takes the link branch with "".
            val link = productSingle?.size
            if (link == "") {
                startActivityForResult(
                    requireActivity().intentFor<KnowYourSizeActivity>("details" to true),
                    1000
                )
            } else {
                requireActivity().openSocialLink("viewLink", link ?: "")
            }
        }

        requireView().btnAddToCart.setOnClickListener {
            val size = requireView().etSize.text.toString().trim()
            // A size is required only when sizeShow is "yes", compared ignoring case.
            if (size.isEmpty() && productSingle?.sizeShow.equals("yes", ignoreCase = true)) {
                requireActivity().alert(getString(R.string.please_enter_size)) {
                    positiveButton(R.string.common_ok) { it.dismiss() }
                }.show()
                return@setOnClickListener
            }

            // Reads the stored cart, appends one unit of the product with the typed size, and
            // assigns it back so the change is saved. With no product loaded the cart is saved
            // unchanged.
            PowerPreference.cart.apply {
                productSingle?.let {
                    products.add(CartProduct(it.id, 1, size))
                }
            }.let { PowerPreference.cart = it }

            // The confirmation snack is shown even when nothing was appended.
            getString(R.string.addedSuccessFully).snack(
                requireView().container,
                R.font.optima
            )
        }
    }

    /**
     * Handles the size chooser started with code 1000: on RESULT_OK the "key" extra goes into the
     * size field. Any exception here is shown as a toast instead of propagating.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            super.onActivityResult(requestCode, resultCode, data)

            if (requestCode == 1000 && resultCode == RESULT_OK) {
                val size = data?.getStringExtra("key")
                requireView().etSize.setText(size)
            }
        } catch (e: Exception) {
            Toast.makeText(requireContext(), e.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Starts with an empty list; the success observer fills it through updateItems.
     */
    private fun initAdsSlider() {
        // Init Slider View.
        sliderAdapter = ProductSliderAdapter(arrayListOf())
        requireView().vpSlider.adapter = sliderAdapter
        requireView().vpSlider.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Init Tabs.
        TabLayoutMediator(requireView().tabDots, requireView().vpSlider) { tab, pos -> }.attach()
        // Add On Click Listener.
        sliderAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<Image> {
            override fun onItemClickListener(view: View, model: Image) {
                // Every tap passes the product's whole image list, not the tapped image, to the
                // zoom screen; it is null if no product has loaded.
                navController.navigate(
                    R.id.zoomInFragment,
                    bundleOf("imageList" to productSingle?.images)
                )
            }
        })

    }

    /**
     * Starts empty and is filled with the response's related products; each item's own fields hold
     * its favourite state.
     */
    private fun initProducts() {
        // Init Product View.
        productAdapter = ProductAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.rvMayLiked).setHasFixedSize(true)
        requireView().rvMayLiked.linearHorizontalLayoutManger(requireContext())
        requireView().rvMayLiked.adapter = productAdapter
        // Add On Click Listener
        productAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<ProductItem> {
            override fun onItemClickListener(view: View, model: ProductItem) {
                // View.findViewById returns the view itself when its own id matches, so this is
                // true only when the tapped view is the favourite icon; any other tap on the item
                // opens its details.
                if (view == view.findViewById<AppCompatImageView?>(R.id.ivFavorite)) {
                    // Guests get a register prompt whose OK button opens the login screen, and no
                    // request is sent.
                    if (PowerPreference.isUser()) {
                        // The flag is flipped locally as soon as the request is sent, without
                        // waiting for its result; a refusal flips it back.
                        viewModel.favoriteSwitch(model.id)
                        if (model.favourite == 1) {
                            model.favourite = 0
                        } else {
                            model.favourite = 1
                        }
                        // Remembered so the error observer can flip this item back if the server
                        // refuses.
                        pendingFavourite = model
                        productAdapter.notifyDataSetChanged()
                    } else {
                        requireActivity().alert(Appcompat, getString(R.string.registerFirst)) {
                            positiveButton(R.string.common_ok) {
                                startActivity(requireActivity().intentFor<LoginActivity>())
                                it.dismiss()
                            }
                        }.show()
                    }
                } else {
                    // Navigates to this same destination, passing the tapped item under the
                    // "product" key that onViewCreated reads.
                    navController.navigate(R.id.productDetailsFragment, bundleOf("product" to model))
                }
            }
        })
    }

}
