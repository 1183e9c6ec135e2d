package com.app.alghaida

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.app.alghaida.presentation.ads.AdsActivity
import com.app.alghaida.presentation.introSlider.IntroSliderActivity
import com.app.alghaida.presentation.language.LanguageActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

/**
 * The start command of the README (`mvn test -Dtest=StartApp`), not a test: it starts the stand-in
 * server, launches the manifest's launcher activity with the real App, follows each activity that
 * the app starts, and prints each screen's activity, fragment and texts, saving a PNG of it under
 * target/start/. Where a screen waits for the user, it presses the control that moves it on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * Screens that wait for a choice, each mapped to the control that moves past it.
     */
    private val forward = mapOf(
        LanguageActivity::class.java to R.id.rbEnglish,
        IntroSliderActivity::class.java to R.id.btnSkip,
        AdsActivity::class.java to R.id.btnSkip
    )

    @Test
    fun start() {
        // Set before the launcher activity is built, so its first request already reaches
        // StubServer.
        System.setProperty("alghaida.baseUrl", StubServer.start())
        val app = RuntimeEnvironment.getApplication()
        val out = File("target/start").apply { mkdirs() }
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var step = 1
        // The walk stops when a screen starts no activity and either has no forward control or
        // pressing it starts nothing.
        while (intent != null) {
            // intent.component must name a class; an implicit intent would throw here.
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            settle()
            report(activity, File(out, "${step++}-${type.simpleName}.png"))
            // An activity the screen started by itself takes precedence over pressing the forward
            // control.
            intent = shadowOf(app).nextStartedActivity ?: forward[type]?.let {
                activity.findViewById<View>(it).performClick()
                settle()
                shadowOf(app).nextStartedActivity
            }
        }
    }

    /** Lets the main thread run while the server answers. */
    private fun settle() {
        // 60 rounds of 50 ms give each screen about 3 s, whether or not the replies have come.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun report(activity: Activity, png: File) {
        // Two levels down: first the NavHostFragment, then the destination it shows.
        val fragment = (activity as? FragmentActivity)?.supportFragmentManager?.primaryNavigationFragment
            ?.childFragmentManager?.primaryNavigationFragment
        println("== ${activity.javaClass.simpleName}" + (fragment?.let { " / ${it.javaClass.simpleName}" } ?: ""))
        val root = activity.window.decorView
        texts(root).forEach { println("   $it") }
        // The decor view must be laid out by now; a width or height of 0 makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (picture: $png)")
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views and their children are skipped, so only visible text is printed.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
