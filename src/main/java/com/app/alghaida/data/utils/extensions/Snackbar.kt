/*
 * Extension helpers that build a Material Snackbar on a view, optionally restyle its message and
 * action text, let the caller configure it, and then show it. Each builder calls the caller's
 * block before show(), so actions and colours added there are in place when the Snackbar appears.
 */
package com.app.alghaida.data.utils.extensions

import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

import com.app.alghaida.R
import com.google.android.material.snackbar.Snackbar

/**
 * Resolves the string resource through the view's resources, then follows the same build,
 * configure and show order as the String overload below.
 */
fun View.snack(
    @StringRes messageRes: Int, length: Int = Snackbar.LENGTH_LONG,
    block: (Snackbar) -> Unit
) {
    val snack = Snackbar.make(this, resources.getString(messageRes), length)
    block(snack)
    snack.show()
}

fun View.snack(
    message: String, length: Int = Snackbar.LENGTH_LONG,
    block: ((Snackbar) -> Unit)
) {
    val snack = Snackbar.make(this, message, length)
    block(snack)
    snack.show()
}

fun String.snack(
    view: View,
    font: Int?,
    length: Int = Snackbar.LENGTH_LONG,
    block: ((Snackbar) -> Unit)
) {
    val snack = Snackbar.make(view, this, length)
    // Looks up the Snackbar's own message and action TextViews by their Material ids and shrinks
    // them to 12 and 10 sp.
    val txtSnack = snack.view.findViewById<TextView>(R.id.snackbar_text)
    txtSnack.textSize = 12f
    val txtSnackButton = snack.view.findViewById<TextView>(R.id.snackbar_action)
    txtSnackButton.textSize = 10f
    // A font resource id; when it is null, both texts keep their default typeface.
    if (font != null) {
        val typeface = ResourcesCompat.getFont(view.context, font)
        txtSnack.typeface = typeface
        txtSnackButton.typeface = typeface
    }
    block(snack)
    snack.show()

}

/**
 * Variant with no configure block: it sets no text sizes and applies the font only to the message
 * text.
 */
fun String.snack(
    view: View,
    font: Int?,
    length: Int = Snackbar.LENGTH_LONG
) {
    val snack = Snackbar.make(view, this, length)
    val txtSnack = snack.view.findViewById<TextView>(R.id.snackbar_text)
    if (font != null) {
        txtSnack.typeface = ResourcesCompat.getFont(view.context, font)
    }
    snack.show()
}


/**
 * Turns the string resource into text using the Snackbar view's resources, then delegates to the
 * String overload.
 */
fun Snackbar.action(@StringRes actionRes: Int, color: Int? = null, listener: (View) -> Unit) {
    action(view.resources.getString(actionRes), color, listener)
}


fun Snackbar.action(action: String, color: Int? = null, listener: ((View) -> Unit)?) {
    setAction(action, listener)
    // When color is null, setActionTextColor is skipped and the theme's action colour stays.
    color?.let { setActionTextColor(color) }
}
