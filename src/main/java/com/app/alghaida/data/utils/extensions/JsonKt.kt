/*
 * Serializes the list to a JSON array string with a new default Gson instance.
 */
package com.app.alghaida.data.utils.extensions

import com.google.gson.Gson

fun <T> ArrayList<T>.tojson() : String{
   return Gson().toJson(this)
}
