/*
 * Ring-size screen that reads a list of sizes from the sizes.json asset and lets a vertical seek
 * bar pick one by index. Each pick goes through setSize, which updates the texts, resizes the ring
 * image and the circumference bar from the millimetre values, and records mySize. When started
 * with the "details" extra, a select button sends mySize back to the caller as the result.
 */
package com.app.alghaida.presentation.knowYourSize

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.app.alghaida.R
import com.app.alghaida.core.BaseActivity
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.extensions.gone
import com.app.alghaida.data.utils.extensions.pixels
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.data.utils.onTrackEventClick
import com.google.gson.Gson
import com.lukelorusso.verticalseekbar.VerticalSeekBar

import java.io.IOException

class KnowYourSizeActivity : BaseActivity(R.layout.activity_ring_size) {

    /**
     * Read lazily on first use in onCreate: the whole asset is read into a buffer sized by
     * available() and parsed with Gson. An IOException gives an empty list, and a missing "sizes"
     * field throws through !!.
     */
    private val sizes by lazy {
        try {
            val inputStream = assets.open("sizes.json")
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            val json = String(buffer, Charsets.UTF_8)
            Gson().fromJson(json, SizesData::class.java).sizes!!
        } catch (ex: IOException) {
            emptyList()
        }
    }
    /**
     * Empty until setSize first runs; the select button returns this value.
     */
    private var mySize = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireToolbar(true)
        Events.knowYourSize.onTrackEventClick()

        // The select button shows only when the caller passed "details" as true; a missing extra
        // counts as false and hides it.
        if (intent.getBooleanExtra("details", false)) {
            findViewById<AppCompatButton>(R.id.btnSelect).visible()
        } else {
            findViewById<AppCompatButton>(R.id.btnSelect).gone()
        }
        // Seek bar progress is used directly as a list index, so the maximum is the last index,
        // e.g. 12 sizes give progress 0..11.
        findViewById<VerticalSeekBar>(R.id.seekBar).maxValue = sizes.size - 1
        // Deferred with post so the first size is applied once the ring view is attached and has
        // layout params to change.
        findViewById<AppCompatImageView>(R.id.ivRing).post {
            setSize(sizes[0])
        }
        findViewById<VerticalSeekBar>(R.id.seekBar).setOnProgressChangeListener { progress ->
            setSize(sizes[progress])
        }

        // The launching intent is reused as the result intent, carrying the formatted size under
        // "key".
        findViewById<AppCompatButton>(R.id.btnSelect).setOnClickListener {
            intent.apply {
                putExtra("key", mySize)
                setResult(RESULT_OK, this)
            }
            finish()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Ring width and height both take the diameter in millimetres converted by pixels(), and the
     * circumference bar's height takes the converted circumference. requestLayout on the ring
     * applies the new sizes.
     */
    private fun setSize(it: SizesData.Size) {
        mySize = getString(R.string.mySize, it.diameterMM)
        findViewById<AppCompatTextView>(R.id.tvDiameter).text =
            getString(R.string.diameter, it.diameterMM, it.diameterIN)

        findViewById<AppCompatTextView>(R.id.tvCircumference).text =
            getString(R.string.circumference, it.circumferenceMM, it.circumferenceIN)

        findViewById<AppCompatImageView>(R.id.ivRing). layoutParams.height = it.diameterMM.pixels()
        findViewById<AppCompatImageView>(R.id.ivRing). layoutParams.width = it.diameterMM.pixels()
        findViewById<View>(R.id.viewCircumference). layoutParams.height = it.circumferenceMM.pixels()

        findViewById<AppCompatImageView>(R.id.ivRing).requestLayout()
    }


}
