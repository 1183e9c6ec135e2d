/*
 * Wraps every screen's layout inside a shared frame (activity_base) that holds a toolbar, an inner
 * loading overlay and an error panel, and gives subclasses helpers to drive them. setContentView
 * inflates the frame, installs it, then inflates the subclass layout into its flContainer, so the
 * helpers find their views only after that call. The base context is passed through LocaleHelper
 * before it is attached. One lazily built LoadingDialog backs showLoading and dismissLoading,
 * onDestroy dismisses it, and onPause hides the keyboard.
 */
package com.app.alghaida.core

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.app.alghaida.R
import com.app.alghaida.data.utils.LocaleHelper
import com.app.alghaida.data.utils.extensions.gone
import com.app.alghaida.data.utils.extensions.hideKeyboard
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.presentation.loading.LoadingDialog
import com.bumptech.glide.Glide

/**
 * The layout id goes to AppCompatActivity's constructor, which sets it as content during onCreate,
 * so it passes through the setContentView override below.
 */
abstract class BaseActivity(layout: Int) : AppCompatActivity(layout){
    private lateinit var parent: RelativeLayout
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun setContentView(layoutResID: Int) {
        // Kept in a field and only assigned here, so parent is unset until setContentView runs.
        parent = layoutInflater.inflate(R.layout.activity_base, null) as RelativeLayout
        val child = parent.findViewById<FrameLayout>(R.id.flContainer)
        // The frame is set first, so fragments inflated with the screen already find its toolbar.
        super.setContentView(parent)
        layoutInflater.inflate(layoutResID, child, true)
    }

    override fun onPause() {
        hideKeyboard(this.currentFocus)
        super.onPause()
    }

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }

    /**
     * A null showUp leaves the navigation icon as it is, true turns on the up arrow with the back
     * icon, and false shows the hamburger icon without enabling up; the title is always cleared.
     */
    protected fun requireToolbar( showUp: Boolean?) {
        findViewById<View>(R.id.toolbar).visible()
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.title = ""

        if (showUp != null) {
            if (showUp) {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
            } else {
                findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_hamburger)
            }
        }
    }

    /**
     * Built on first use, so the dismissLoading call in onDestroy creates the dialog even if it
     * was never shown.
     */
    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    public fun showLoading() {
        loadingDialog.show()
    }

    public fun dismissLoading() {
        // Only a showing dialog is dismissed; isDestroyed is already true inside onDestroy.
        if (!loadingDialog.isShowing)
            return
        loadingDialog.dismiss()
    }

    protected fun showInnerLoading() {
        findViewById<View>(R.id.rlLoading).visible()
    }

    protected fun dismissInnerLoading() {
        findViewById<View>(R.id.rlLoading).gone()
    }

    /**
     * The message and the required trailing onRetry lambda fill the panel, and the button text is
     * set even when the button ends up hidden.
     */
    protected fun showError(
        @DrawableRes drawable: Int = R.drawable.ic_connection,
        message: String,
        showRetry: Boolean = true,
        action: String = getString(R.string.base_retry),
        onRetry: (() -> Unit)
    ) {
        findViewById<View>(R.id.llError).visible()
        findViewById<AppCompatTextView>(R.id.tvError).text = message
        Glide.with(this)
            .load(drawable)
            .into(findViewById<AppCompatImageView>(R.id.ivError))
        findViewById<AppCompatButton>(R.id.btnRetry).text = action

        if (showRetry) {
            findViewById<View>(R.id.btnRetry).visible()
            findViewById<AppCompatButton>(R.id.btnRetry).setOnClickListener {
                // The panel is hidden before onRetry runs, so onRetry can show it again with a new
                // error.
                findViewById<View>(R.id.llError).gone()
                onRetry()
            }
        } else
            findViewById<AppCompatButton>(R.id.btnRetry).gone()
    }
}
