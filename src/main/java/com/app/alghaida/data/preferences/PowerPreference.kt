/*
 * Persists app settings and session data in the default SharedPreferences through Kotlin
 * properties whose getters read on every access and whose setters write with apply(), so a new
 * value is visible in memory at once while the disk write happens in the background. Plain flags
 * are stored as booleans or an int, while the user and the cart are stored as Gson JSON strings
 * and rebuilt on each read. Registered listeners can observe any key changing, including removals
 * and clear().
 */
package com.app.alghaida.data.preferences

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.app.alghaida.data.application.getContext
import com.app.alghaida.domain.local.CartRqm
import com.app.alghaida.domain.remote.response.user.User
import com.google.gson.Gson

object PowerPreference {

    /**
     * Resolved when the object is first touched, so getContext() must already return a usable
     * context by then.
     */
    private val pref: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(getContext())

    private const val SHOW_LANGUAGE = "ShowLanguage"

    var showLanguage: Boolean
        get() {
            return pref.getBoolean(SHOW_LANGUAGE, true)
        }
        set(value) {
            pref.edit().putBoolean(SHOW_LANGUAGE, value).apply()
        }

    private const val SHOW_INTRO = "ShowIntro"

    var showIntro: Boolean
        get() {
            return pref.getBoolean(SHOW_INTRO, true)
        }
        set(value) {
            pref.edit().putBoolean(SHOW_INTRO, value).apply()
        }

    private const val INTRO_DONE = "IntroDone"

    var introDone: Boolean
        get() {
            return pref.getBoolean(INTRO_DONE, false)
        }
        set(value) {
            pref.edit().putBoolean(INTRO_DONE, value).apply()
        }

    private const val USER = "User"

    /**
     * A missing key yields an empty string, which Gson parses to null; assigning null stores the
     * JSON null, which also reads back as null.
     */
    var user: User?
        get() = Gson().fromJson(pref.getString(USER, ""), User::class.java)
        set(value) {
            pref.edit().putString(USER, Gson().toJson(value)).apply()
        }

    private const val SOCIAL = "SOCIAL"

    var socialLogin: Boolean
        get() = pref.getBoolean(SOCIAL, false)
        set(value) = pref.edit().putBoolean(SOCIAL, value).apply()

    const val CART = "Cart"

    var cart: CartRqm
        get() {
            // Falls back to a fresh CartRqm when nothing or JSON null is stored, so callers never
            // get null here.
            return Gson().fromJson(pref.getString(CART, ""), CartRqm::class.java) ?: CartRqm()
        }
        set(value) {
            pref.edit().putString(CART, Gson().toJson(value)).apply()
        }

    fun removeCart() = remove(CART)

    fun isUser(): Boolean {
        return user != null
    }

    fun removeUser() = remove(USER)

    fun removeMethod() = remove(SOCIAL)

    private const val CHAT_ALIVE = "ChatAlive"

    var chatAlive: Boolean
        set(value) = pref.edit().putBoolean(CHAT_ALIVE, value).apply()
        get() {
            return pref.getBoolean(CHAT_ALIVE, false)
        }

    private const val FRIEND_ID = "FriendId"

    var chatFriendId: Int
        set(value) = pref.edit().putInt(FRIEND_ID, value).apply()
        get() {
            return pref.getInt(FRIEND_ID, -1)
        }

    private fun contains(key: String) = pref.contains(key)

    /**
     * Each key gets its own edit and apply.
     */
    private fun remove(vararg keys: String) = keys.forEach { pref.edit().remove(it).apply() }

    fun clear() {
        pref.edit().clear().apply()
    }

    fun registerOnPrefChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        pref.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterOnPrefChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        pref.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
