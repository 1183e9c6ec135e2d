/*
 * Shows a horizontally swiping image slider with dot indicators, filled from the Image list passed
 * in the fragment arguments. When the view is created, it clears the toolbar title and attaches an
 * empty adapter and the dots to the pager. Only then does it hand the argument list to the
 * adapter.
 */
package com.spark.bluenile.presentation.zoomIn

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.app.alghaida.R
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.domain.remote.response.productDetails.Image
import com.app.alghaida.presentation.product.adapter.ProductSliderAdapter
import com.google.android.material.tabs.TabLayoutMediator

class ZoomInFragment : BaseFragment<BaseViewModel>(R.layout.fragment_zoom_in, BaseViewModel::class.java) {

    private lateinit var sliderAdapter: ProductSliderAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).setTitleToolbar("")
        // This must run before the list is applied, because sliderAdapter is lateinit and is first
        // assigned here.
        initAdsSlider()
        // If the arguments or the "imageList" entry are missing, the slider stays empty.
        arguments?.getParcelableArrayList<Image>("imageList")?.let {
            sliderAdapter.updateItems(it)
        }
    }
    private fun initAdsSlider() {
        sliderAdapter = ProductSliderAdapter(ArrayList())
        requireView().findViewById<ViewPager2>(R.id.vpSlider).adapter = sliderAdapter
        requireView().findViewById<ViewPager2>(R.id.vpSlider).orientation =
            ViewPager2.ORIENTATION_HORIZONTAL

        // The mediator adds one dot tab per adapter page and keeps the selected dot in step with
        // the current page.
        TabLayoutMediator(
            requireView().findViewById(R.id.tabDots),
            requireView().findViewById<ViewPager2>(R.id.vpSlider)
        ) { _, _ -> }  // Empty lambda for onConfigureTab
            .attach()

    }

}
