/*
 * Collects a filter from the user and hands it to the results screen as a Search. A keyword field,
 * a price range bar and an offers toggle are read only when Apply is tapped. Until then, the
 * toggle's state lives in the check image's selected flag and the range lives in the bar, whose
 * callbacks keep the price label in step. The four fields are overwritten on each Apply, and the
 * Search is passed under the key "filterResult", which the results screen reads back.
 */
package com.app.alghaida.presentation.filter

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import com.app.alghaida.R
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.domain.local.Search
import com.app.alghaida.presentation.main.MainActivity
import com.rizlee.rangeseekbar.RangeSeekBar

class FilterFragment :
    BaseFragment<BaseViewModel>(R.layout.fragment_filter, BaseViewModel::class.java),
    RangeSeekBar.OnRangeSeekBarPostListener,
    RangeSeekBar.OnRangeSeekBarRealTimeListener {
    //region variables
    private var startPrice: String = ""
    private var endPrice: String = ""
    private var offers: String = "no"
    private var word: String = ""
    //endregion

    //region override Methods
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.filter))
        Events.filter.onTrackEventClick()
        // Each tap anywhere on the row flips the check image's selected state, so a second tap
        // clears it again; nothing else stores the offers choice.
        requireView().findViewById<LinearLayoutCompat>(R.id.withOfferLayout).setOnClickListener {
            requireView().findViewById<AppCompatImageView>(R.id.ivCheckBox).isSelected =
                !requireView().findViewById<AppCompatImageView>(R.id.ivCheckBox).isSelected
        }
        // The bar starts at 1 to 5000, and the label below starts at the same values.
        requireView().findViewById<RangeSeekBar>(R.id.rangeSeekBar2).setCurrentValues(1, 5000)
        // Registers this fragment for the bar's post-change callbacks, which rewrite the price
        // label below.
        requireView().findViewById<RangeSeekBar>(R.id.rangeSeekBar2)
            .setListenerPost(this@FilterFragment)
        requireView().findViewById<AppCompatTextView>(R.id.tvRange)
            .text = getString(R.string.priceRange, "1", "5000")
        requireView().findViewById<AppCompatButton>(R.id.btnApply).setOnClickListener {
            // An empty field gives an empty keyword, which is still sent in the Search.
            word = requireView().findViewById<AppCompatEditText>(R.id.etName).text.toString()
            startPrice = requireView().findViewById<RangeSeekBar>(R.id.rangeSeekBar2)
                .getCurrentValues().leftValue.toString()
            endPrice = requireView().findViewById<RangeSeekBar>(R.id.rangeSeekBar2)
                .getCurrentValues().rightValue.toString()
            // The image's selected state becomes the string flag the Search carries: selected
            // gives "yes", otherwise "no".
            offers = if (requireView().findViewById<AppCompatImageView>(R.id.ivCheckBox).isSelected)
                "yes"
            else
                "no"
            // The Search arguments are, in order: keyword, lowest price, highest price and offers
            // flag.
            navController.navigate(
                R.id.filterResultFragment,
                bundleOf("filterResult" to Search(word, startPrice, endPrice, offers))
            )
        }
    }

    /**
     * The Float callbacks print Kotlin's float text, so a range of 200 to 800 shows as "200.0" and
     * "800.0", while the Int overloads show "200" and "800".
     */
    override fun onValuesChanged(minValue: Float, maxValue: Float) {
        requireView().findViewById<AppCompatTextView>(R.id.tvRange)
            .text =
            getString(R.string.priceRange, minValue.toString(), maxValue.toString())
    }

    override fun onValuesChanged(minValue: Int, maxValue: Int) {
        requireView().findViewById<AppCompatTextView>(R.id.tvRange)
            .text =
            getString(R.string.priceRange, minValue.toString(), maxValue.toString())
    }

    override fun onValuesChanging(minValue: Float, maxValue: Float) {
        requireView().findViewById<AppCompatTextView>(R.id.tvRange)
            .text =
            getString(R.string.priceRange, minValue.toString(), maxValue.toString())
    }

    override fun onValuesChanging(minValue: Int, maxValue: Int) {
        requireView().findViewById<AppCompatTextView>(R.id.tvRange)
            .text =
            getString(R.string.priceRange, minValue.toString(), maxValue.toString())
    }
    //endregion
}
