/*
 * Tests placing orders end to end against the stub server. A cash order should finish on the
 * status layout and empty the cart. A KNET order first lands on PaymentWebViewFragment, and
 * payment is then simulated without loading any page. payOnThePage asks the server for the payment
 * link with redirects disabled and hands the Location target to follow. follow passes it to the
 * fragment's own WebViewClient, as the web view would. StubServer.payOnline decides whether that
 * redirect means success or failure.
 */
package com.app.alghaida.order

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import com.app.alghaida.R
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.domain.local.CartProduct
import com.app.alghaida.presentation.checkout.CheckOutFragment
import com.app.alghaida.presentation.home.HomeFragment
import com.app.alghaida.presentation.payment.PaymentWebViewFragment
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.server.StubServer

class PlaceOrderTest : OrderFlow() {

    private fun placeOrder() {
        view<View>(R.id.btnCheckOut).performClick()
        // An order ends either on the payment web view or on the status layout, whichever appears.
        settle { screen is PaymentWebViewFragment || view<View>(R.id.checkOutStatusLayout).visibility == View.VISIBLE }
    }

    /** What the web view does on the payment page: follows its redirect through the fragment's own client. */
    private fun payOnThePage() {
        // Redirects are turned off so the Location header can be read instead of being followed.
        val page = URL(screen.requireArguments().getString("paymentLink")!!).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        follow(Uri.parse(page.getHeaderField("Location")))
    }

    /** The web view's navigation to [next], through the fragment's own client. */
    private fun follow(next: Uri) {
        // Calls shouldOverrideUrlLoading directly with a hand-built request marked as a main-frame
        // redirect without a gesture, so the URL reaches the client's checks while the page itself
        // never loads.
        val webView = view<WebView>(R.id.wvPayment)
        webView.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = next
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    @Test
    fun aGuestCashOrderEndsInSuccessAndEmptiesTheCart() {
        // Guest delivery of two units of product 7, expected to total 198.0, is checked again
        // below against the order the server stored.
        storeCart(CartProduct(7, 2, ""))
        openCheckout()
        fillOrder("Cash on delivery", R.string.delivery)
        view<EditText>(R.id.etGuestName).setText("Mona Ali")
        view<EditText>(R.id.etGuestEmail).setText("mona@example.com")
        view<EditText>(R.id.etGuestCivilId).setText("290010112346")
        view<EditText>(R.id.etGuestPhone).setText("96551112222")
        pick(R.id.btnGovernerate, "Hawalli")
        pick(R.id.btnRegion, "Salmiya")
        view<EditText>(R.id.etBlock).setText("4")
        assertEquals("198.0 KWD", text(R.id.tvTotal))
        placeOrder()
        assertTrue(text(R.id.tvMessage).matches(Regex("Your order #\\d+ has been placed")))
        // The first run of digits in the message is the order id.
        val id = Regex("\\d+").find(text(R.id.tvMessage))!!.value
        assertTrue(URL("${baseUrl}order/$id").readText().contains("\"total_amount\":\"198.000\""))
        assertEquals(0, PowerPreference.cart.products.size)
        // After success the action button leads back to the home screen.
        view<View>(R.id.btnAction).performClick()
        settle(300)
        assertTrue(screen is HomeFragment)
    }

    @Test
    fun onlinePaymentFailsUnlessPaidAndKeepsTheCartUntilThen() {
        signIn()
        // Product 8 with delivery: 85 + 2.0 gives 87.0 once the address is picked.
        storeCart(CartProduct(8, 1, ""))
        openCheckout()
        fillOrder("KNET", R.string.delivery)
        pick(R.id.btnAddress, "Home - Salmiya")
        placeOrder()
        assertTrue(screen is PaymentWebViewFragment)
        // A gateway address that carries the return page in its query is no payment.
        follow(Uri.parse(screen.requireArguments().getString("paymentLink") + "&return=${baseUrl}payment_success"))
        // The status layout stays hidden here, so an address merely carrying the return page in
        // its query does not end the payment.
        assertEquals(View.GONE, view<View>(R.id.checkOutStatusLayout).visibility)
        payOnThePage()
        // Without payOnline the gateway redirects to failure: failPayment is shown and the cart
        // keeps its line.
        assertEquals(View.VISIBLE, view<View>(R.id.checkOutStatusLayout).visibility)
        assertEquals(app.getString(R.string.failPayment), text(R.id.tvMessage))
        assertEquals(1, PowerPreference.cart.products.size)

        view<View>(R.id.btnAction).performClick()
        settle(300)
        assertTrue(screen is CheckOutFragment)
        // Returning to checkout keeps the earlier delivery cost, and picking the address again
        // gives 87.0, not 89.0.
        assertEquals("2.0 KWD", text(R.id.tvDeliveryCost))
        pick(R.id.btnAddress, "Home - Salmiya")
        assertEquals("87.0 KWD", text(R.id.tvTotal))
        // From here on the stub gateway redirects to success, and only then is the cart emptied.
        StubServer.payOnline = true
        placeOrder()
        payOnThePage()
        assertEquals(app.getString(R.string.successPayment), text(R.id.tvMessage))
        assertEquals(0, PowerPreference.cart.products.size)
    }
}
