package com.app.alghaida

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.domain.remote.response.user.User
import com.app.alghaida.presentation.main.MainActivity
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer

/**
 * Base of the app's tests: Robolectric with the real App, the app pointed at the stand-in server,
 * and the stored session, cart and flags cleared before each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetApp() {
        // Set before every test; the lazy baseUrl starts the server only once per JVM.
        System.setProperty("alghaida.baseUrl", baseUrl)
        PowerPreference.clear()
        // commit() rather than apply(), so the preferences are empty before the test body runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
        // This server flag is shared by all tests, so each test starts with it off.
        StubServer.payOnline = false
    }

    /** Runs the main thread, which the app's requests come back on, until [done] or a timeout. */
    fun settle(timeoutMs: Long = 8000, done: () -> Boolean = NEVER) {
        val end = System.currentTimeMillis() + timeoutMs
        do {
            // idle() runs the main-thread work that is due; the sleep gives server threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        // NEVER is compared by identity, so only the default means a plain wait; any real
        // condition fails here if it is still false.
        check(done == NEVER || done()) { "timed out waiting" }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { settle(1500) }

    /** Opens MainActivity, then the given destination with [args], and returns its fragment. */
    fun <F : Fragment> open(destination: Int, args: android.os.Bundle? = null): F {
        val main = launch(MainActivity::class.java).get()
        Navigation.findNavController(main, R.id.mainNavigationFragment).navigate(destination, args)
        // After navigating, the NavHost's primary child fragment is the destination's fragment.
        settle(1500)
        @Suppress("UNCHECKED_CAST")
        return main.supportFragmentManager.findFragmentById(R.id.mainNavigationFragment)!!
            .childFragmentManager.primaryNavigationFragment as F
    }

    /** Signs in as the seeded user through the server, as LoginActivity stores it. */
    fun signIn(email: String = "sara@example.com", password: String = "Secret123"): User {
        val reply = post("login", "email" to email, "password" to password)
        // The reply has the user under data.user; turning the map back into a JSON tree lets Gson
        // build User from it.
        val user = Gson().fromJson(Gson().toJsonTree(reply["data"]).asJsonObject["user"], User::class.java)
        PowerPreference.user = user
        return user
    }

    /** A form POST to the stand-in server, as the app sends it; the reply envelope as a map. */
    fun post(path: String, vararg fields: Pair<String, String>): Map<String, Any?> {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // Sends an empty Auth header when no user is stored.
        connection.setRequestProperty("Auth", PowerPreference.user?.authorization ?: "")
        connection.outputStream.use { out ->
            out.write(fields.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        @Suppress("UNCHECKED_CAST")
        return Gson().fromJson(connection.inputStream.reader(), Map::class.java) as Map<String, Any?>
    }

    companion object {
        val baseUrl: String by lazy { StubServer.start() }
        private val NEVER: () -> Boolean = { false }
    }
}
