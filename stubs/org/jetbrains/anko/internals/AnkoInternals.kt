// Stand-in for Anko's AnkoInternals.createIntent (org.jetbrains.anko.internals), the Anko library not being served here.
package org.jetbrains.anko.internals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {

    /**
     * An explicit intent for [clazz] carrying each pair of [params] as an extra of its own type.
     */
    @JvmStatic
    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        params.forEach { (key, value) -> putExtra(intent, key, value) }
        return intent
    }

    private fun putExtra(intent: Intent, key: String, value: Any?) {
        when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            // A list of Parcelables is read back with getParcelableArrayListExtra.
            is ArrayList<*> -> if (value.all { it is Parcelable }) {
                // Anko puts any ArrayList in as Serializable, a list of Parcelables too.
                @Suppress("UNCHECKED_CAST")
                intent.putParcelableArrayListExtra(key, value as ArrayList<Parcelable>)
            } else {
                intent.putExtra(key, value)
            }
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
}
