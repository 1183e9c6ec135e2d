/*
 * Startup ad screen. It shows loading and disables skip, then requests ads. A success shows the ad
 * image and keeps the returned pages. Skip then opens MainActivity with those pages under "pages",
 * and on error MainActivity opens without them.
 */
package com.app.alghaida.presentation.ads

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.app.alghaida.R
import com.app.alghaida.core.BaseActivity
import com.app.alghaida.data.utils.extensions.load
import com.app.alghaida.domain.remote.response.ads.Page
import com.app.alghaida.presentation.main.MainActivity
import org.jetbrains.anko.startActivity

class AdsActivity : BaseActivity(R.layout.activity_ads) {
    private val viewModel: AdsViewModel by viewModels()
    /**
     * Stays empty if the response carries no pages, and MainActivity then receives an empty list.
     */
    private var pages: ArrayList<Page> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showInnerLoading()
        // Skip is enabled only by the success observer, so it cannot be pressed before pages are
        // taken from the response.
        findViewById<AppCompatButton>(R.id.btnSkip).isEnabled = false
        viewModel.ads()

        viewModel.adsResponse.observe(this) {
            dismissInnerLoading()
            findViewById<AppCompatButton>(R.id.btnSkip).isEnabled = true
            it.data?.pages?.let {
                pages = it
            }
            it.data?.ads?.image?.let {
                findViewById<AppCompatImageView>(R.id.ivAdImage).load(it)
            }
        }

        findViewById<AppCompatButton>(R.id.btnSkip).setOnClickListener {
            startActivity<MainActivity>("pages" to pages)
            // finishAffinity clears this activity and those below it in the task, so back does not
            // return to the ad.
            finishAffinity()
        }

        viewModel.adsErrorResponse.observe(this) {
            dismissInnerLoading()
            // On error MainActivity opens without pages, and this screen leaves the back stack as
            // on skip.
            startActivity<MainActivity>()
            finishAffinity()
        }
    }
}
