package com.app.alghaida.data.application

import android.content.Context

/**
 * The application context, for code that runs outside any screen. Kept out of Constants.kt, whose
 * getContext() would clash with this property's getter.
 */
val context: Context
    get() = App.instance.applicationContext
