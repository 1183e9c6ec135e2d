/*
 * Shows a URL in a full-screen dialog: the layout's web view loads it with JavaScript on but
 * consumes every touch, so the page can't be scrolled or tapped, and the close image dismisses the
 * dialog.
 */
package com.app.alghaida.presentation.webViewDialog

import android.content.Context
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatImageView
import com.app.alghaida.R

class WebViewDialog(mContext: Context, url:String):
    AppCompatDialog(mContext, R.style.StatusTheme) {

    init {
        // Stretches the dialog window to fill the screen in both directions.
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
        // the content
        setContentView(R.layout.dialog_web_view)
        // The !! throws a NullPointerException if dialog_web_view has no wvPrices view.
        findViewById<WebView>(R.id.wvPrices)!!.loadUrl(url)
        findViewById<WebView>(R.id.wvPrices)!!.settings.javaScriptEnabled = true
        //disable touch
        findViewById<WebView>(R.id.wvPrices)!!.setOnTouchListener { view, motionEvent -> true }
        findViewById<AppCompatImageView>(R.id.ivClose)!!.setOnClickListener {
            dismiss()
        }
    }

}
