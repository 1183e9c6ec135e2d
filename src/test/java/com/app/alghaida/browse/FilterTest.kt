/*
 * Drives the filter screen opened from the toolbar and reads back its result screen. It checks the
 * Search passed in the filterResult argument and the product names listed. Tests cover a
 * name-plus-offers search, hearting inside the results, a narrowed price range and a search that
 * matches nothing. The results helper waits for rows or the error layout, so it also returns on an
 * empty result.
 */
package com.app.alghaida.browse

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.account.newUser
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.domain.local.Search
import com.app.alghaida.presentation.filter.FilterFragment
import com.app.alghaida.presentation.filterResult.FilterResultFragment
import com.app.alghaida.presentation.main.MainActivity
import com.rizlee.rangeseekbar.RangeSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class FilterTest : AppTest() {

    /** Opens the filter from the toolbar, as the user does. */
    private fun filter(): Pair<MainActivity, View> {
        val main = launch(MainActivity::class.java).get()
        // Hands the toolbar's filter item to onOptionsItemSelected, the handler a tap would reach.
        main.onOptionsItemSelected(main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.filterFragment))
        settle { main.shown() is FilterFragment }
        return main to main.shown().requireView()
    }

    private fun results(main: MainActivity): Pair<Search, List<String>> {
        settle { main.shown() is FilterResultFragment }
        val result = main.shown()
        val rv = result.requireView().findViewById<RecyclerView>(R.id.rvFavorite)
        settle { rv.adapter!!.itemCount > 0 || result.requireView().findViewById<View>(R.id.llError).visibility == View.VISIBLE }
        // The Search is read from the result fragment's arguments, checking what the filter screen
        // actually sent.
        return result.requireArguments().getParcelable<Search>("filterResult")!! to
            (0 until rv.adapter!!.itemCount).map { rv.row(it).text(R.id.tvProductName) }
    }

    @Test
    fun nameAndOffersFindTheProductsOnOffer() {
        val (main, view) = filter()
        view.findViewById<EditText>(R.id.etName).setText("ring")
        view.findViewById<View>(R.id.withOfferLayout).performClick()
        view.findViewById<View>(R.id.btnApply).performClick()
        val (search, names) = results(main)
        // The fields are the name, the lower and upper price bounds, and the offer flag; the
        // bounds stay at the defaults 1 and 5000 because the range bar was not touched.
        assertEquals(Search("ring", "1", "5000", "yes"), search)
        // Drop Earrings is expected because "Earrings" contains "ring".
        assertEquals(listOf("Diamond Solitaire Ring", "Drop Earrings"), names)
    }

    @Test
    fun heartInTheResultsKeepsThemAndARefusalSaysWhy() {
        signIn(newUser(), "Secret123")
        val (main, view) = filter()
        view.findViewById<View>(R.id.btnApply).performClick()
        val (_, names) = results(main)
        val rv = main.shown().requireView().findViewById<RecyclerView>(R.id.rvFavorite)
        rv.row(1).findViewById<View>(R.id.ivFavorite).performClick()
        settle { rv.row(1).findViewById<View>(R.id.ivFavorite).isSelected }
        // Hearting a result must not reload or reorder the list.
        assertEquals(names, (0 until rv.adapter!!.itemCount).map { rv.row(it).text(R.id.tvProductName) })

        // The token is spoiled after the list has loaded, so only the next toggle is refused.
        PowerPreference.user = PowerPreference.user!!.copy(authorization = "expired")
        rv.row(0).findViewById<View>(R.id.ivFavorite).performClick()
        settle { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("Please sign in first", alertMessage())
    }

    @Test
    fun rangeBarSetsThePriceBoundsAndAnEmptyResultSaysSo() {
        val (main, view) = filter()
        assertEquals(app.getString(R.string.priceRange, "1", "5000"), view.text(R.id.tvRange))
        val bar = view.findViewById<RangeSeekBar>(R.id.rangeSeekBar2)
        val y = bar.height / 2f
        val t = SystemClock.uptimeMillis()
        // A down near the right end grabs the upper thumb, which is then moved to a tenth of the
        // width and released.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width - 1f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bar.width * 0.1f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.width * 0.1f, y, 0))
        val end = bar.getCurrentValues().rightValue
        // Only a range of 2 to 1000 is asserted, not one exact value for the new upper bound.
        assertTrue(end in 2..1000)
        assertEquals(app.getString(R.string.priceRange, "1", "$end"), view.text(R.id.tvRange))
        view.findViewById<View>(R.id.btnApply).performClick()
        val (search, names) = results(main)
        assertEquals("$end", search.priceEnd)
        // The results are non-empty yet exclude Diamond Solitaire Ring, which the unbounded name
        // search found.
        assertTrue(names.isNotEmpty() && "Diamond Solitaire Ring" !in names)

        // Back returns to the filter screen, where a name that matches nothing gives the
        // empty-result error.
        main.onBackPressed()
        settle { main.shown() is FilterFragment }
        main.shown().requireView().findViewById<EditText>(R.id.etName).setText("no such piece")
        main.shown().requireView().findViewById<View>(R.id.btnApply).performClick()
        settle { main.shown() is FilterResultFragment }
        val error = main.shown().requireView()
        settle { error.findViewById<View>(R.id.llError).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.noItems), error.text(R.id.tvError))
    }
}
