/*
 * Robolectric tests of the app's start flow. Each test launches one activity, then follows the
 * activities the app starts by taking them one at a time from the shadow application, so calls to
 * next() must come in the same order the app starts its screens. Routing depends on the shared
 * PowerPreference flags showLanguage and showIntro: the first test sees them cleared as each
 * screen is passed, and the second sets them before launching. drawerPages reads the info-page
 * titles that MainActivity lists in its drawer, and the last test calls Network.request directly
 * and waits for its failure callback.
 */
package com.app.alghaida.start

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.data.network.Network
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.LocaleHelper
import com.app.alghaida.presentation.ads.AdsActivity
import com.app.alghaida.presentation.introSlider.IntroSliderActivity
import com.app.alghaida.presentation.language.LanguageActivity
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.splash.SplashActivity
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import retrofit2.Response

/** Start routing by the stored flags, and the language chosen on the first run. */
class StartTest : AppTest() {

    @Test
    fun firstRunGoesThroughLanguageIntroAndAdsToMain() {
        launch(SplashActivity::class.java)
        // Choosing a language is what moves the app on to the intro; the cleared showLanguage flag
        // is checked only after the intro has been taken.
        next<LanguageActivity>().findViewById<View>(R.id.rbEnglish).performClick()

        val intro = next<IntroSliderActivity>()
        assertFalse(PowerPreference.showLanguage)
        val start = intro.findViewById<Button>(R.id.btnSkip)
        assertEquals("Skip", start.text)
        // The jump to page index 4 has no animation, and the settle call comes before the button
        // text is read again.
        intro.findViewById<ViewPager2>(R.id.vpSlider).setCurrentItem(4, false)
        settle(300)
        assertEquals("Start now", start.text)
        start.performClick()

        val ads = next<AdsActivity>()
        assertFalse(PowerPreference.showIntro)
        val skip = ads.findViewById<Button>(R.id.btnSkip)
        // The skip button is clicked only once it is enabled; settle is handed that condition.
        settle { skip.isEnabled }
        skip.performClick()
        assertTrue(ads.isFinishing)

        // The pages of the ads reply come along and are listed in the drawer.
        assertEquals(listOf("Terms and conditions", "Returns policy"), drawerPages(next<MainActivity>()))
    }

    @Test
    fun laterStartsSkipTheScreensAlreadySeen() {
        // With the language screen marked as seen, the splash starts the intro directly. After
        // this first next() has taken the intro's intent, the second launch's intent is the next
        // one in the queue.
        PowerPreference.showLanguage = false
        launch(SplashActivity::class.java)
        next<IntroSliderActivity>()

        PowerPreference.showIntro = false
        // When both flags are false, the splash finishes itself at once and starts AdsActivity.
        assertTrue(launch(SplashActivity::class.java).get().isFinishing)
        next<AdsActivity>()
    }

    @Test
    fun arabicChosenOnFirstRunTranslatesScreensAndServerReplies() {
        // The language screen is launched on its own rather than from the splash, and English
        // starts out selected.
        val language = launch(LanguageActivity::class.java).get()
        assertTrue(language.findViewById<View>(R.id.rbEnglish).isSelected)
        language.findViewById<View>(R.id.rbArabic).performClick()
        assertEquals("ar", LocaleHelper.getLocale())
        assertTrue(language.findViewById<View>(R.id.tvArabic).isSelected)
        assertFalse(language.findViewById<View>(R.id.tvEnglish).isSelected)

        // The intro's skip text comes out in Arabic, which shows the chosen locale reaches the
        // resources of screens started afterwards.
        assertEquals("تخطي", next<IntroSliderActivity>().findViewById<Button>(R.id.btnSkip).text)
        // MainActivity asks the server for the pages itself; they come back in the Lang it sent.
        val main = launch(MainActivity::class.java).get()
        assertEquals("تسجيل الدخول أو إنشاء حساب", main.findViewById<Button>(R.id.tvLogin).text)
        assertEquals(listOf("الشروط والأحكام", "سياسة الاسترجاع"), drawerPages(main))
    }

    @Test
    fun errorStatusWithAnEmptyBodyStillReachesTheCaller() {
        var message: String? = null
        // The success callback does nothing here, and the error callback keeps the message. The
        // reply is a 502 whose body is empty, so the caller still has to get the common
        // unexpected-response text.
        Network.request({ Response.error<Any>(502, "".toResponseBody()) }, {}, { message = it.message })
        settle { message != null }
        assertEquals(app.getString(R.string.common_unexpected_response), message)
    }

    /** The activity the app started last, checked to be a [T] and launched with its intent. */
    private inline fun <reified T : Activity> next(): T {
        // Robolectric removes each started intent from its queue as it is read. If nothing was
        // started, the intent is null, and the class check fails with the expected name.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(T::class.java.name, intent?.component?.className)
        // The activity is launched with the app's own intent, so any extras the app put on it come
        // along.
        return launch(T::class.java, intent).get()
    }
}

/** The titles listed in the drawer's info pages, once the list has them. */
fun AppTest.drawerPages(main: MainActivity): List<String> {
    val list = main.findViewById<RecyclerView>(R.id.rvSocials)
    var titles = emptyList<String>()
    settle {
        // The list is measured at 600 by 1000 pixels and laid out by hand so RecyclerView creates
        // its child rows and getChildAt can find them. Rows that don't fit in that height may not
        // be created.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 1000)
        // Every row must hold a tvName view, or findViewById gives null and the text read fails.
        titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }
        titles.isNotEmpty()
    }
    return titles
}
