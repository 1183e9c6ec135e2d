/*
 * Builds a single shared Retrofit ApiService on first use and adds headers to every request it
 * sends. The OkHttp client runs the header interceptor and then the logging interceptor, and Gson
 * converts the bodies. Header values come from preferences, the locale helper and Firebase on each
 * request, not when the client is built.
 */
package com.app.alghaida.data.network

import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.LocaleHelper
import com.google.firebase.iid.FirebaseInstanceId
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RestClient {

    /**
     * Retrofit requires the base URL to end with a slash, and ApiService paths resolve against it.
     */
    private const val BASE_URL = "https://backend.example/api/"

    /**
     * The lazy block runs once, synchronized by default, so every caller shares the same client
     * and service.
     */
    val apiService: ApiService by lazy {
        val httpClient = OkHttpClient.Builder().apply {
            addInterceptor(provideHeaderInterceptor())
            addInterceptor(provideHttpLoggingInterceptor())
        }.build()

        val retrofit = Retrofit.Builder().apply {
            // The "alghaida.baseUrl" system property points the app at another server (the stand-in).
            baseUrl(System.getProperty("alghaida.baseUrl") ?: BASE_URL)
            addConverterFactory(GsonConverterFactory.create())
            client(httpClient)
        }.build()
        return@lazy retrofit.create(ApiService::class.java)
    }

    private fun provideHeaderInterceptor() = Interceptor { chain ->
        var request = chain.request()
        // With no stored user or a null authorization, Auth is sent as an empty string rather than
        // left out.
        val auth =
            if (PowerPreference.user?.authorization == null) "" else "${PowerPreference.user?.authorization}"
        // The same Firebase token goes out under both FirebaseToken and device_token, and it is
        // empty when none is available yet.
        val firebaseToken = FirebaseInstanceId.getInstance().token ?: ""
        // header() replaces any existing value with the same name, so these override matching
        // headers set on the request before this interceptor runs.
        val builder = request.newBuilder()
            .header("Accept", "application/json")
            .header("Platform", "android")
            .header("FirebaseToken", firebaseToken)
            .header("device_token", firebaseToken)
            .header("Lang", LocaleHelper.getLocale())
            .header("Auth", auth)
        request = builder.build()
        chain.proceed(request)
    }

    private fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor()
        // At Level NONE this interceptor logs nothing. Because it runs after the header
        // interceptor, raising the level would also show the headers added above.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        return interceptor
    }


}
