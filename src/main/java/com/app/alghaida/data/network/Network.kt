/*
 * Runs a Retrofit call in a coroutine and sends its outcome to one of two optional callbacks on
 * the main thread. The call runs on the main dispatcher, so it should not block. Successful HTTP
 * bodies go to onSuccess, except BaseRsm bodies whose own status marks a failure. HTTP error
 * bodies are parsed into ErrorModel, and thrown exceptions become localized messages through
 * handleErrorBody. The returned Job lets the caller cancel the request.
 */
package com.app.alghaida.data.network

import android.util.Log
import com.app.alghaida.R
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.data.application.getStringByLocal
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

object Network {

    private const val TAG = "NetWorkState"


    /**
     * Either callback may be null, in which case that outcome is only logged.
     */
    fun <T> request(
        request: suspend () -> Response<T>,
        onSuccess: ((T) -> Unit)?,
        onError: ((ErrorModel) -> Unit)? = null
    ): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = request.invoke()
                withContext(Dispatchers.Main) {
                    val status = response.code()
                    val successful = response.isSuccessful
                    val data = response.body()
                    Log.e(TAG, "status $status")
                    if (successful) {
                        if (data is BaseRsm<*>) {
                            // A wrapped response reports failure through its own status field
                            // Only status 1 counts as success; any other value, including a null
                            // status, goes to the error callback with the body's message.
                            if (data.status == 1) {
                                onSuccess?.invoke(data)
                                Log.e(TAG, "status Success")
                            } else {
                                Log.e(TAG, "status fail ${data.message}")
                                onError?.invoke(ErrorModel(message = data.message.orEmpty()))
                            }
                        } else {
                            // A successful response with a null body, such as a 204 No Content
                            // reply, reaches neither callback.
                            data?.let { onSuccess?.invoke(data) }
                            Log.e(TAG, "status Success")

                        }
                    } else {
                        // Error bodies are read as JSON in the ErrorModel shape. A missing error
                        // body makes the !! throw, and malformed JSON makes Gson throw. Both are
                        // RuntimeExceptions, so the catch below turns them into the
                        // unexpected-response message.
                        val errorType: Type =
                            object : TypeToken<ErrorModel>() {}.type
                        val errorResponse =
                            Gson().fromJson<ErrorModel>(response.errorBody()!!.charStream(), errorType)
                        // A null parse result, such as an empty error body, reports an unexpected response.
                        onError?.invoke(errorResponse ?: ErrorModel(message = getStringByLocal(R.string.common_unexpected_response)))

                        Log.e(TAG, "status Fail${errorResponse?.message}")
                    }
                }
            } catch (e: Exception) {
                // Every exception from the call, the parsing or a callback ends up here and is
                // reported through onError instead of propagating.
                Log.e(TAG, "Exception: ${e.message}")
                withContext(Dispatchers.Main) {
                    onError?.invoke(
                        ErrorModel(
                            message = handleErrorBody(e)
                        )
                    )
                }
            }
        }
    }
    /**
     * IOException is checked first, so timeouts and lost connections show the check-connection
     * text. Any other RuntimeException, such as a Gson parse error or a null-assertion failure,
     * shows unexpected response. Remaining checked exceptions show server unreachable.
     */
    private fun handleErrorBody(e: Exception): String=  when (e) {
        is IOException -> getStringByLocal(R.string.common_check_connection)
        is RuntimeException -> getStringByLocal(R.string.common_unexpected_response)
        else -> getStringByLocal(R.string.common_server_unreachable)
    }

}
