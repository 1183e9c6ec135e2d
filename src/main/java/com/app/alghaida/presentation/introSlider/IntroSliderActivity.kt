/*
 * Runs the intro walkthrough by paging five built-in slide images horizontally in a ViewPager2,
 * with a tab indicator kept in step by TabLayoutMediator. A page-change callback relabels the
 * bottom button depending on whether the last slide is showing. Pressing the button on any page
 * opens AdsActivity and sets PowerPreference.showIntro to false.
 */
package com.app.alghaida.presentation.introSlider

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager2.widget.ViewPager2
import com.app.alghaida.R
import com.app.alghaida.core.BaseActivity
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.presentation.ads.AdsActivity
import com.app.alghaida.presentation.introSlider.adapter.SliderAdapter
import com.google.android.material.tabs.TabLayoutMediator
import org.jetbrains.anko.intentFor

class IntroSliderActivity : BaseActivity(R.layout.activity_intro_slider) {

    private val sliderList = arrayListOf(
        R.drawable.img_slider_1, R.drawable.img_slider_2, R.drawable.img_slider_3, R.drawable.img_slider_4, R.drawable.img_slider_5
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSlider(sliderList)

        // Skip and start are the same button, so leaving early and reaching the end both mark the
        // intro as seen in the same way.
        findViewById<AppCompatButton>(R.id.btnSkip).setOnClickListener {
            startActivity(intentFor<AdsActivity>())
            PowerPreference.showIntro = false
        }

    }

    private fun initSlider(data: ArrayList<Int>) {
        val adapter = SliderAdapter(data)
        findViewById<ViewPager2>(R.id.vpSlider).adapter = adapter
        findViewById<ViewPager2>(R.id.vpSlider).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The empty configure callback gives each tab no text or icon. attach() must come after
        // the adapter is set, because the mediator throws if ViewPager2 has no adapter when
        // attached.
        TabLayoutMediator(findViewById(R.id.tabSliderIndicator), findViewById<ViewPager2>(R.id.vpSlider)) { _, _ -> }.attach()
        findViewById<ViewPager2>(R.id.vpSlider).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // With five slides itemCount is 5, so only position 4 shows startNow and positions 0
            // to 3 show skip; the else branch puts skip back when the user pages back from the
            // last slide.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Last page turns the skip button into a start button
                if (position == adapter.itemCount - 1) {
                    findViewById<AppCompatButton>(R.id.btnSkip).text = getString(R.string.startNow)
                } else {
                    findViewById<AppCompatButton>(R.id.btnSkip).text = getString(R.string.skip)
                }
            }
        })
    }

    private fun navigate() {

    }

}
