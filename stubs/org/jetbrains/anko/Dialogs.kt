// Stand-in for Anko's alert dialogs (alert, AlertBuilder and its buttons), the Anko library not being served here.
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import org.jetbrains.anko.appcompat.v7.AppcompatAlertBuilder

typealias AlertBuilderFactory<D> = (Context) -> AlertBuilder<D>

interface AlertBuilder<out D : DialogInterface> {
    var title: CharSequence?
    var message: CharSequence?

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun positiveButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)

    /** Builds the dialog and shows it. */
    fun show(): D
}

/**
 * Top-level form of the builder's positive button, for the files that import it by name; inside
 * alert { } the builder's own member is the one called.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun AlertBuilder<*>.positiveButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) =
    positiveButton(buttonTextResource, onClicked)

/** A builder from [factory] with [message], [title] and whatever [init] adds; show() displays it. */
fun <D : DialogInterface> Context.alert(
    factory: AlertBuilderFactory<D>,
    message: String?,
    title: String? = null,
    init: (AlertBuilder<D>.() -> Unit)? = null
): AlertBuilder<D> = factory(this).apply {
    this.message = message
    if (title != null) this.title = title
    init?.invoke(this)
}

/** The same dialog without a factory argument (AppCompat). */
fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = AppcompatAlertBuilder(this).apply {
    // Anko builds this one with the platform AlertDialog; here it is the AppCompat one.
    this.message = message
    if (title != null) this.title = title
    init?.invoke(this)
}
