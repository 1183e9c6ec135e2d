// Stand-in for Anko's AppCompat alert factory (Appcompat), the Anko library not being served here.
package org.jetbrains.anko.appcompat.v7

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.AlertBuilderFactory

object Appcompat : AlertBuilderFactory<AlertDialog> {
    override fun invoke(ctx: Context): AlertBuilder<AlertDialog> = AppcompatAlertBuilder(ctx)
}

/** Collects title, message and buttons into an androidx AlertDialog.Builder. */
class AppcompatAlertBuilder(ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)

    /**
     * Reading title gives back the value that was set. Anko's own builder has no getter for it and
     * throws if one is called.
     */
    override var title: CharSequence? = null
        set(value) {
            field = value
            builder.setTitle(value)
        }

    override var message: CharSequence? = null
        set(value) {
            field = value
            builder.setMessage(value)
        }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun show(): AlertDialog = builder.show()
}
