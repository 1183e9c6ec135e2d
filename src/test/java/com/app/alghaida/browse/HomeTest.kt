/*
 * Checks the home screen's sections, opening a story, and the gold prices dialog. It also defines
 * the shown, row and text helpers the browse tests share; shown fails through !! when the nav host
 * or its current destination is missing.
 */
package com.app.alghaida.browse

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.stories.StoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The fragment MainActivity's navigation host shows. */
internal fun MainActivity.shown(): Fragment =
    supportFragmentManager.findFragmentById(R.id.mainNavigationFragment)!!.childFragmentManager.primaryNavigationFragment!!

/** Row [i] of a list, laid out as the screen shows it. */
internal fun RecyclerView.row(i: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

internal fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

class HomeTest : AppTest() {

    @Test
    fun homeShowsSectionsOpensStoryAndGoldPrices() {
        val main = launch(MainActivity::class.java).get()
        val home = main.shown().requireView()
        val categories = home.findViewById<RecyclerView>(R.id.rvCategories)
        settle { categories.adapter!!.itemCount > 0 }
        // The counts and the row 1 name are the values these tests expect from home's data: 4
        // categories and 6 new arrivals.
        assertEquals(4, categories.adapter!!.itemCount)
        assertEquals(6, home.findViewById<RecyclerView>(R.id.rvNewArrival).adapter!!.itemCount)
        assertEquals("Necklaces", categories.row(1).text(R.id.tvName))
        // Only the currency suffix of the gold price is checked, not the amount.
        assertTrue(home.text(R.id.tvGoldPrice).endsWith("KWD"))

        val stories = home.findViewById<RecyclerView>(R.id.rvStories)
        stories.row(1).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(StoryActivity::class.java.name, intent.component!!.className)
        // The story screen is built from the captured intent, so it receives the chosen story.
        val story = Robolectric.buildActivity(StoryActivity::class.java, intent).setup().get()
        assertEquals("Bridal sets", story.window.decorView.text(R.id.tvStoryName))
        // Tapping the story image closes the story screen.
        story.findViewById<View>(R.id.ivStory).performClick()
        assertTrue(story.isFinishing)

        home.findViewById<View>(R.id.btnSeeAll).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The prices are a web page inside a dialog, and its last loaded URL must contain
        // gold_prices.
        assertTrue(shadowOf(dialog.findViewById<WebView>(R.id.wvPrices)).lastLoadedUrl.contains("gold_prices"))
    }
}
