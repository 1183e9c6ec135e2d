/*
 * Exercises the size guide twice: as an activity started for a result from a product's details,
 * and as the drawer screen. In both cases it drags the vertical seek bar to the top with raw
 * touches and checks the measurements printed. The result path is carried by hand: the test takes
 * the queued start, builds KnowYourSizeActivity from that intent, then feeds its result code and
 * intent back to the main activity.
 */
package com.app.alghaida.account

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.domain.remote.response.home.ProductItem
import com.app.alghaida.presentation.knowYourSize.KnowYourSizeActivity
import com.app.alghaida.presentation.knowYourSize.KnowYourSizeFragment
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SizeTest : AppTest() {

    /** Drags the vertical seek bar to its top, the largest size. */
    private fun dragToTop(bar: VerticalSeekBar) {
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // A down and an up at y 0, the bar's top edge, with no move in between, are relied on
            // to set the top value.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, it, bar.width / 2f, 0f, 0))
        }
    }

    @Test
    fun sizeChosenFromProductDetailsFillsTheSizeField() {
        val product = ProductItem(1, "Classic Gold Ring", "", "95", "no", "95", 0, null, null)
        val details = open<Fragment>(R.id.productDetailsFragment, bundleOf("product" to product))
        val view = details.requireView()
        settle { view.findViewById<View>(R.id.btnKnow).isShown }
        view.click(R.id.btnKnow)
        val main = details.requireActivity()
        // The for-result record keeps the intent that receiveResult later needs to route the
        // reply.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(KnowYourSizeActivity::class.java.name, request.intent.component!!.className)

        val sizes = Robolectric.buildActivity(KnowYourSizeActivity::class.java, request.intent).setup().get()
        settle(500)
        assertTrue(sizes.findViewById<View>(R.id.btnSelect).isShown)
        dragToTop(sizes.findViewById(R.id.seekBar))
        // 70.2 mm divided by π is about 22.35, which appears as the 22.3 mm later written into the
        // size field.
        assertEquals("Circumference: 70.2 mm / 2.76 in", sizes.window.decorView.text(R.id.tvCircumference))
        sizes.click(R.id.btnSelect)
        assertTrue(sizes.isFinishing)

        shadowOf(main).receiveResult(request.intent, shadowOf(sizes).resultCode, shadowOf(sizes).resultIntent)
        settle(300)
        assertEquals("22.3 mm", view.text(R.id.etSize))
    }

    @Test
    fun sizeGuideFromTheDrawerShowsTheSizesOnTheSeekBar() {
        val view = drawer<KnowYourSizeFragment>(R.id.knowYourSizeFragment).requireView()
        settle(300)
        assertEquals("Diameter: 14.1 mm / 0.55 in", view.text(R.id.tvDiameter))
        val ring = view.findViewById<View>(R.id.ivRing)
        // The width is taken before the drag, since the ring image is expected to grow as the size
        // rises.
        val small = ring.layoutParams.width
        dragToTop(view.findViewById(R.id.seekBar))
        assertEquals("Diameter: 22.3 mm / 0.88 in", view.text(R.id.tvDiameter))
        assertTrue(ring.layoutParams.width > small)
    }
}
