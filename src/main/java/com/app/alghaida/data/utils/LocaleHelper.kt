package com.app.alghaida.data.utils

import android.content.Context
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import com.app.alghaida.data.application.getContext
import java.util.Locale

/**
 * Keeps the chosen language ("ar" or "en") in the default SharedPreferences and applies it to the
 * contexts the screens are built on.
 */
object LocaleHelper {

    private const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"
    private const val DEFAULT_LANGUAGE = "en"

    /**
     * Wraps the base context of a screen in the stored language. Uses the context passed in,
     * because it runs before the screen is created.
     */
    fun onAttach(context: Context): Context {
        return updateResources(context, getPersistedLanguage(context))
    }

    fun getLocale(): String = getPersistedLanguage(getContext())

    /**
     * Stores the language; screens started afterwards are built in it.
     */
    fun setLocale(language: String) {
        // apply() writes to disk in the background, but reads from the same preferences see the
        // new value at once.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
            .putString(SELECTED_LANGUAGE, language).apply()
    }

    private fun getPersistedLanguage(context: Context): String =
        PreferenceManager.getDefaultSharedPreferences(context)
            .getString(SELECTED_LANGUAGE, DEFAULT_LANGUAGE) ?: DEFAULT_LANGUAGE

    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        // Copies the current configuration, so only the locale and the layout direction change.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // The layout direction follows the locale, so "ar" lays screens out right to left.
        configuration.setLayoutDirection(locale)
        // Returns a new context and leaves the one passed in unchanged.
        return context.createConfigurationContext(configuration)
    }
}
