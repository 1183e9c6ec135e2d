/*
 * Shows a payment page in a WebView and turns the gateway's return URLs into an in-app result
 * panel. onViewCreated reads the link and order total from the arguments, shows loading and starts
 * the page. The client set up in startWebView keeps navigation inside the view and hides loading
 * when a page finishes. On a success or fail path it fills checkOutStatusLayout with matching
 * text, icon, colours and a button that pops the back stack. Only the success path clears the cart
 * and reports revenue.
 */
package com.app.alghaida.presentation.payment

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.app.alghaida.R
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.core.BaseViewModel
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.presentation.main.MainActivity
import kotlinx.android.synthetic.main.fragment_payment.*
import org.jetbrains.anko.backgroundResource

class PaymentWebViewFragment :
    BaseFragment<BaseViewModel>(R.layout.fragment_payment, BaseViewModel::class.java) {
    /**
     * Order total for the revenue event. It is null when the fragment has no arguments, and 0.0
     * when there are arguments without the key, since Bundle.getDouble defaults to 0.0.
     */
    private var productTotal: Double? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.paymentText))
        // Loading stays on screen until onPageFinished calls dismissLoading. With no paymentLink
        // nothing is loaded and no client is attached.
        showLoading()
        val paymentLink = arguments?.getString("paymentLink")
        productTotal = arguments?.getDouble("productTotal")
        paymentLink?.let {
            wvPayment.loadUrl(it)
            startWebView()
        }
    }

    private fun startWebView() {
        wvPayment.apply {
            settings.javaScriptEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val url = request?.url.toString()
                    // The return pages are told by the path alone; a gateway URL may carry them in
                    // its query.
                    val path = request?.url?.path.orEmpty()
                    Log.e("RRRR",url)
                    // Success is tested first, so a path holding both markers, such as
                    // /payment_success/payment_fail, is handled as a success.
                    when {
                        path.contains("payment_success") -> {
                            Events.successPayment.onTrackEventClick()
                            checkOutStatusLayout.visible()
                            tvMessage.text = getString(R.string.successPayment)
                            ivImgStatus.setImageResource(R.drawable.ic_completed_transaction)
                            tvMessage.setTextColor(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.salem
                                )
                            )
                            btnAction.backgroundResource = R.drawable.border_corner_green
                            btnAction.text = getString(R.string.dismissOrder)
                            btnAction.setOnClickListener {
                                // Pops back to homeFragment and keeps it (inclusive is false),
                                // which takes the screens above it, this one included, off the
                                // stack.
                                navController.popBackStack(R.id.homeFragment, false)
                            }
                            // The cart is cleared only here; the fail branch leaves it in place
                            // for the checkout screen it returns to.
                            PowerPreference.removeCart()

                            var adjustEvent = AdjustEvent(Events.successPayment)
                            adjustEvent.setCallbackId(Events.successPayment)
                            // Revenue falls back to 0.0 when productTotal is null; a total of 12.5
                            // is sent as 12.5 KWD.
                            adjustEvent.setRevenue(productTotal ?: 0.0, "KWD")
                            Adjust.trackEvent(adjustEvent)
                            // Returning true stops the WebView from loading the return page, so
                            // the result panel is shown in its place.
                            return true
                        }
                        path.contains("payment_fail") -> {
                            Events.failPayment.onTrackEventClick()
                            checkOutStatusLayout.visible()
                            tvMessage.text = getString(R.string.failPayment)
                            ivImgStatus.setImageResource(R.drawable.ic_uncompleted_transaction)
                            tvMessage.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                            btnAction.backgroundResource = R.drawable.border_corner_gold_bell
                            btnAction.text = getString(R.string.dismissOrder)
                            btnAction.setOnClickListener {
                                // A failed payment returns to checkOutFragment, kept on the stack,
                                // rather than to home.
                                navController.popBackStack(R.id.checkOutFragment, false)
                            }
                            return true
                        }
                        else -> {
                            // Any other URL is loaded by hand into this same view, and true tells
                            // the WebView not to load it a second time.
                            view?.loadUrl(url)
                            return true
                        }
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    // Runs for every finished page, so dismissLoading is called on each load, not
                    // only the first.
                    dismissLoading()
                }

            }
        }
    }

    private fun getValues(urlWebView: String, key: String): String? {
        return Uri.parse(urlWebView).getQueryParameter(key)
    }

}
