/*
 * Builds an AppCompatDialog with no title from a layout resource, with a transparent window
 * background, full width, content height and centred gravity. It returns the dialog without
 * showing it.
 */
package com.app.alghaida.data.utils.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialog

fun Context.customizeDialog(
    resLayout: Int,
    cancelable:Boolean = false
): AppCompatDialog {
    val dialog = AppCompatDialog(this)
    // The title feature must be requested before setContentView, because window features cannot
    // change once content is added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(resLayout)
    dialog.window?.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.CENTER)
    }
    // With the default of false, the back key does not cancel the dialog.
    dialog.setCancelable(cancelable)
    return dialog
}
