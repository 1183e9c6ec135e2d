/*
 * Replaces whatever fills the given container with this fragment, adding it to the back stack
 * under its class name if asked, and commits only when the fragment is not visible.
 */
package com.app.alghaida.data.utils.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun Fragment.replace(activity: AppCompatActivity, container: Int, backStack: Boolean = false){
    val transaction = activity.supportFragmentManager.beginTransaction()
    if (backStack){
        transaction.addToBackStack(this.javaClass.simpleName)
    }
    if (!this.isVisible){
        transaction.replace(container,this).commit()
    }
}
