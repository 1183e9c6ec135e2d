/*
 * Wraps every fragment's layout in a shared frame (fragment_base) with a container, a loading
 * overlay and an error panel, and offers a view model, a navigation controller, a loading dialog
 * and error helpers. onCreateView inflates the frame and puts the resource layout into its
 * flContainer, so the helpers that call requireView work only while that view exists. The view
 * model comes lazily from a ViewModelProvider scoped to this fragment, using the class given to
 * the constructor. navController looks up mainNavigationFragment in the host activity when first
 * used.
 */
package com.app.alghaida.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.app.alghaida.R
import com.app.alghaida.data.utils.extensions.gone
import com.app.alghaida.data.utils.extensions.hideKeyboard
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.presentation.loading.LoadingDialog
import com.bumptech.glide.Glide

abstract class BaseFragment<VM : BaseViewModel>(
    private val resource: Int,
    private val mViewModelClass: Class<VM>
) : Fragment() {
    private lateinit var parent: RelativeLayout

    /**
     * Scoped to this fragment, so repeated reads and configuration changes return the same
     * instance.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(mViewModelClass)
    }

    val navController: NavController by lazy {
        Navigation.findNavController(
            requireActivity(),
            R.id.mainNavigationFragment
        )
    }
    /**
     * Evaluated once; if the fragment has no activity at first access, the cached null makes later
     * show and dismiss calls do nothing.
     */
    private val loadingDialog by lazy {
        activity?.let { LoadingDialog(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The frame is the returned root, and the subclass layout goes inside flContainer.
        parent = inflater.inflate(R.layout.fragment_base, null) as RelativeLayout
        val child = parent.findViewById<FrameLayout>(R.id.flContainer)

        inflater.inflate(resource, child, true)
        return parent
    }

    override fun onPause() {
        activity?.let { it.hideKeyboard(it.currentFocus) }
        super.onPause()
    }

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }

    public fun showLoading() {
        loadingDialog?.show()
    }

    /**
     * Skips dismissal once the fragment is detached; a null dialog makes the call a no-op.
     */
    public fun dismissLoading() {
        if (isDetached)
            return
        loadingDialog?.dismiss()
    }

    protected fun showInnerLoading() {
        this@BaseFragment.requireView().findViewById<View>(R.id.rlLoading).visible()

    }

    protected fun dismissInnerLoading() {
        this@BaseFragment.requireView().findViewById<View>(R.id.rlLoading).gone()

    }

    /**
     * Unlike the activity version, action is a string resource resolved only when the retry button
     * is shown, and hideAfterRetry decides whether the panel closes after a retry.
     */
    protected fun showError(
        @DrawableRes drawable: Int = R.drawable.ic_connection,
        message: String,
        showRetry: Boolean = true,
        hideAfterRetry: Boolean = true,
        action: Int = R.string.base_retry,
        onRetry: (() -> Unit)
    ) {
        this@BaseFragment.requireView().findViewById<View>(R.id.llError).visible()
        this@BaseFragment.requireView().findViewById<AppCompatTextView>(R.id.tvError).text = message
        Glide.with(this)
            .load(drawable)
            .into(this.requireView().findViewById<AppCompatImageView>(R.id.ivError))

        if (showRetry) {
            this@BaseFragment.requireView().findViewById<View>(R.id.btnRetry).visible()
            this@BaseFragment.requireView().findViewById<AppCompatButton>(R.id.btnRetry).text =
                getString(action)
            this@BaseFragment.requireView().findViewById<AppCompatButton>(R.id.btnRetry)
                .setOnClickListener {
                    // onRetry runs first and the panel is hidden afterwards, so with
                    // hideAfterRetry true a panel reshown synchronously by onRetry is hidden
                    // again.
                    onRetry() ;if (hideAfterRetry) this@BaseFragment.requireView().findViewById<View>(R.id.llError).gone()

                }
        } else
            this@BaseFragment.requireView().findViewById<AppCompatButton>(R.id.btnRetry).gone()
    }
}
