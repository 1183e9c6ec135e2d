/*
 * The same ring-size picker as a fragment hosted by MainActivity, with no select button. Sizes are
 * parsed lazily from the sizes.json asset. The seek bar index picks a size, and setSize updates
 * the texts and resizes the ring and circumference views to match.
 */
package com.app.alghaida.presentation.knowYourSize

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.app.alghaida.R
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.extensions.pixels
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.presentation.main.MainActivity
import com.google.gson.Gson
import com.lukelorusso.verticalseekbar.VerticalSeekBar

import java.io.IOException

class KnowYourSizeFragment :
    BaseFragment<BaseViewModel>(R.layout.fragment_know_your_size, BaseViewModel::class.java) {

    /**
     * Needs the fragment to be attached to its activity on first access, which holds in
     * onViewCreated. An IOException yields an empty list.
     */
    private val sizes by lazy {
        try {
            val inputStream = requireActivity().assets.open("sizes.json")
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            val json = String(buffer, Charsets.UTF_8)
            Gson().fromJson(json, SizesData::class.java).sizes!!
        } catch (ex: IOException) {
            emptyList()
        }
    }
    private var mySize = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.knowSize))
        Events.knowYourSize.onTrackEventClick()

        // view is set by the time onViewCreated runs, so the !! holds here. Progress maps
        // one-to-one to list indexes.
        this.view!!.findViewById<VerticalSeekBar>(R.id.seekBar).maxValue = sizes.size - 1
        // Posted so the initial size is applied once the ring view is attached and its layout
        // params can be changed.
        this.view!!.findViewById<AppCompatImageView>(R.id.ivRing).post {
            setSize(sizes[0])
        }
        this.view!!.findViewById<VerticalSeekBar>(R.id.seekBar).setOnProgressChangeListener { progress ->
            setSize(sizes[progress])
        }
    }

    /**
     * Sets ring width and height to the diameter and the bar height to the circumference, all
     * converted from millimetres by pixels(). The view!! calls assume the fragment's view still
     * exists when the listener fires.
     */
    private fun setSize(it: SizesData.Size) {
        mySize = getString(R.string.mySize, it.diameterMM)
        view!!.findViewById<AppCompatTextView>(R.id.tvDiameter).text =
            getString(R.string.diameter, it.diameterMM, it.diameterIN)

        view!!.findViewById<AppCompatTextView>(R.id.tvCircumference).text =
            getString(R.string.circumference, it.circumferenceMM, it.circumferenceIN)

        view!!.findViewById<AppCompatImageView>(R.id.ivRing). layoutParams.height = it.diameterMM.pixels()
        view!!.findViewById<AppCompatImageView>(R.id.ivRing). layoutParams.width = it.diameterMM.pixels()
        view!!.findViewById<View>(R.id.viewCircumference). layoutParams.height = it.circumferenceMM.pixels()

        view!!.findViewById<AppCompatImageView>(R.id.ivRing).requestLayout()
    }


}
