/*
 * Holds app-wide keys and codes, plus helpers that reach the application context through
 * App.instance and load a string resource in the locale LocaleHelper reports.
 */
package com.app.alghaida.data.application

import android.content.Context
import android.content.res.Configuration

import androidx.annotation.StringRes

import com.app.alghaida.data.utils.LocaleHelper

import java.util.Locale

const val USER = "User"
const val SEARCH_RESULTS = "SearchResults"
const val NEW_ADDRESS = 100

val map = mapOf(
    "about" to 1,
    "Terms" to 2
)

fun getContext(): Context = App.instance.applicationContext

fun getStringByLocal(@StringRes id: Int): String {
    // Copying the configuration leaves the shared resources untouched, and the derived context
    // resolves the string in the chosen locale whatever the device locale is.
    val configuration = Configuration(getContext().resources.configuration)
    configuration.setLocale(Locale(LocaleHelper.getLocale()))
    return getContext().createConfigurationContext(configuration).resources.getString(id)
}
