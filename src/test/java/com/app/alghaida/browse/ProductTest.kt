/*
 * Tests the product details screen, run under Robolectric against the app's server data. The
 * private product helper opens the screen through the navigation graph with a ProductItem whose
 * text fields are empty. It then waits until the name view is filled, so every assertion reads
 * data loaded for that id rather than the bundle's placeholder. Adding to the cart is checked
 * twice: once in PowerPreference.cart, where the screen stores its lines, and once in the toolbar
 * badge. The top-level alertMessage reads the message view of the latest AlertDialog and fails if
 * that dialog is not an AlertDialog.
 */
package com.app.alghaida.browse

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.BadgeDrawable
import com.app.alghaida.domain.remote.response.home.ProductItem
import com.app.alghaida.presentation.knowYourSize.KnowYourSizeActivity
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.product.ProductDetailsFragment
import com.spark.bluenile.presentation.zoomIn.ZoomInFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The message of the alert the screen shows last. */
internal fun alertMessage(): String =
    (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

/**
 * Product ids 1, 2, 4 and 6 stand for a sized ring, a discounted ring, an unsized necklace and an
 * out-of-stock bracelet, as the assertions below expect them.
 */
class ProductTest : AppTest() {

    /** Opens product [id] from the navigation graph as a product card does, once its data shows. */
    private fun product(id: Int): ProductDetailsFragment =
        open<ProductDetailsFragment>(R.id.productDetailsFragment, bundleOf("product" to ProductItem(id, "", "", "", "", "", 0, null, null)))
            .also { f -> settle { f.requireView().text(R.id.tvProductName) != "" } }

    // Reads the badge's private count field by reflection, so it depends on BadgeDrawable keeping
    // a String field with exactly that name; DrawerTest instead reads the text the badge draws.
    private fun MainActivity.badge(): String {
        // The cast fails with ClassCastException unless the cart item's icon is a LayerDrawable
        // holding a layer with id icBadge.
        val icon = findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.cartFragment).icon as LayerDrawable
        val badge = icon.findDrawableByLayerId(R.id.icBadge) as BadgeDrawable
        return BadgeDrawable::class.java.getDeclaredField("count").apply { isAccessible = true }.get(badge) as String
    }

    @Test
    fun productShowsItsDataZoomsItsImagesAndGoesToTheCart() {
        // Product 2 is expected with a current price of 1290 and a struck price of 1450.
        val details = product(2)
        val view = details.requireView()
        val main = details.requireActivity() as MainActivity
        assertEquals("Diamond Solitaire Ring", view.text(R.id.tvProductName))
        assertEquals("1290 KWD", view.text(R.id.tvProductPrice))
        assertEquals("1450 KWD", view.text(R.id.tvProductPriceDiscount))
        // ViewPager2 keeps its pages in an internal RecyclerView as child 0, which is how the
        // slide count and the first slide are reached.
        val slider = view.findViewById<ViewPager2>(R.id.vpSlider).getChildAt(0) as RecyclerView
        assertEquals(3, slider.adapter!!.itemCount)

        // Tapping a slide is expected to open ZoomInFragment with the same three images, and
        // navigating up returns to the details screen.
        slider.row(0).performClick()
        settle(500)
        val zoom = main.shown() as ZoomInFragment
        assertEquals(3, zoom.requireView().findViewById<ViewPager2>(R.id.vpSlider).adapter!!.itemCount)
        main.onSupportNavigateUp()
        settle(500)

        // Before anything is added the badge's count field holds "0".
        assertEquals("0", main.badge())
        val shown = main.shown().requireView()
        // Size "7" typed here must reach the stored line, giving the pair (2, "7") in the cart.
        shown.findViewById<EditText>(R.id.etSize).setText("7")
        shown.findViewById<View>(R.id.btnAddToCart).performClick()
        settle(500)
        assertEquals(listOf(2 to "7"), PowerPreference.cart.products.map { it.id to it.size })
        assertEquals("1", main.badge())
    }

    @Test
    fun sizeIsAskedOnlyWhereTheProductHasSizesAndStockIsNeeded() {
        // Ring 1 has sizes, so adding it with an empty size field only shows the please_enter_size
        // alert and leaves the cart at 0 lines.
        val ring = product(1).requireView()
        ring.findViewById<View>(R.id.btnAddToCart).performClick()
        assertEquals(app.getString(R.string.please_enter_size), alertMessage())
        assertEquals(0, PowerPreference.cart.getCount())

        // Necklace 4 has no sizes: its size field is GONE and it is stored with an empty size.
        val necklace = product(4).requireView()
        assertEquals(View.GONE, necklace.findViewById<View>(R.id.etSize).visibility)
        necklace.findViewById<View>(R.id.btnAddToCart).performClick()
        settle(300)
        assertEquals(listOf(4 to ""), PowerPreference.cart.products.map { it.id to it.size })

        val bracelet = product(6).requireView()
        // Bracelet 6 has no stock: the button is disabled and the out-of-stock label is shown.
        assertFalse(bracelet.findViewById<View>(R.id.btnAddToCart).isEnabled)
        assertEquals(View.VISIBLE, bracelet.findViewById<View>(R.id.tvOutOfStock).visibility)
    }

    @Test
    fun sizeGuideReturnsTheChosenSizeOrOpensTheProductsGuide() {
        val ring = product(1)
        val main = ring.requireActivity()
        // For ring 1 the size button starts KnowYourSizeActivity for a result.
        ring.requireView().findViewById<View>(R.id.btnKnow).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(KnowYourSizeActivity::class.java.name, started.intent.component!!.className)
        // The guide is built from the very intent the fragment started, and its "key" result extra
        // is handed back to main through receiveResult. The chosen size must then appear in the
        // size field.
        val guide = Robolectric.buildActivity(KnowYourSizeActivity::class.java, started.intent).setup().get()
        settle(300)
        guide.findViewById<View>(R.id.btnSelect).performClick()
        val chosen = shadowOf(guide).resultIntent.getStringExtra("key")!!
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(guide).resultIntent)
        assertEquals(chosen, ring.requireView().text(R.id.etSize))

        // Product 2 has no in-app guide, so the button opens a browser intent; that intent is read
        // from the application's queue rather than main's.
        product(2).requireView().findViewById<View>(R.id.btnKnow).performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString!!.endsWith("pages/size-guide"))
    }

    @Test
    fun unknownProductShowsTheServersMessage() {
        // Id 999 has no product on the server, so the name never fills; the test waits for the
        // alert instead and expects the server's message in it.
        open<ProductDetailsFragment>(R.id.productDetailsFragment, bundleOf("product" to ProductItem(999, "", "", "", "", "", 0, null, null)))
        settle { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("This product is not available", alertMessage())
    }
}
