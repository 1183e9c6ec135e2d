/*
 * Small helpers for toggling a drawer, parsing HTML, and converting between yes/no strings and
 * booleans.
 */
package com.app.alghaida.data.utils.extensions

import android.os.Build
import android.text.Html
import android.text.Spanned

import androidx.drawerlayout.widget.DrawerLayout

fun DrawerLayout.checkState(gravity: Int) {
    if (this.isDrawerOpen(gravity)) {
        this.closeDrawer(gravity)
    } else {
        this.openDrawer(gravity)
    }
}

fun String.toHtml(): Spanned?{
    // On API 24 and later, it parses in compact mode; older versions use the one-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

fun String.format(vararg args:Any)= String.format(this,*args)


/**
 * Only the exact lower-case "yes" is true, so "Yes" is false.
 */
fun String.check()= this=="yes"

fun String.concatenate(item:String,sperator:String=","):String{
    if (item.isEmpty()) return this
    // "a".concatenate("b") gives "a , b", with spaces around the separator; an empty item returns
    // the receiver unchanged.
    return "$this $sperator $item"
}

fun Boolean.check()= if (this) "yes" else "no"
