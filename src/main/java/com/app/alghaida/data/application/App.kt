package com.app.alghaida.data.application

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * The application class; instance is set in onCreate, before any screen or service starts.
 */
class App : Application() {

    companion object {
        lateinit var instance: App
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so any later code that reads App.instance finds it initialised.
        instance = this
        FirebaseApp.initializeApp(this)
    }
}
