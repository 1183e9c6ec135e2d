/*
 * Screen where the user enters an email and requests a password reset. The Save click checks the
 * field locally and, only when it passes, shows the loading indicator and asks the view model to
 * send the request. Both view-model results come back through LiveData observers set up here. Each
 * observer hides the loading indicator and shows an alert, but only the success alert closes the
 * screen.
 */
package com.app.alghaida.presentation.forgetPassword

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.app.alghaida.R
import com.app.alghaida.core.BaseActivity
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.extensions.gone
import com.app.alghaida.data.utils.extensions.isValidEmail
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.data.utils.onTrackEventClick
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class ForgetPasswordActivity : BaseActivity(R.layout.activity_forget_password) {

    /**
     * Text read from the email field, replaced on every Save click.
     */
    private var email = ""

    private val viewModel by viewModels<ForgetPasswordViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireToolbar(true)

        findViewById<AppCompatTextView>(R.id.tvTitle).visible()
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.forgetPasswordTitle)
        findViewById<AppCompatImageView>(R.id.ivTitle).gone()
        Events.forgetPassword.onTrackEventClick()

        // On success the server's message is shown, and pressing OK also finishes the activity to
        // return to the previous screen.
        viewModel.successResponse.observe(this@ForgetPasswordActivity, Observer {
            dismissLoading()
            alert(Appcompat, it.message) {
                positiveButton(R.string.common_ok) { dialog ->
                    dialog.dismiss()
                    finish()
                }
            }.show()
        })


        // On failure the alert only closes itself, so the user stays on the form and can try
        // again.
        viewModel.errorResponse.observe(this@ForgetPasswordActivity, Observer {
            dismissLoading()
            alert(Appcompat, it) {
                positiveButton(R.string.common_ok) { dialog ->
                    dialog.dismiss()
                }
            }.show()
        })

        findViewById<AppCompatButton>(R.id.btnSave).setOnClickListener {
            email = findViewById<AppCompatEditText>(R.id.etUserEmail).text.toString()

            // Empty input gets the "required" error and malformed input gets the format error.
            // Focus moves back to the field, and no request is sent.
            when {
                email.isEmpty() -> {
                    val etUserEmail = findViewById<AppCompatEditText>(R.id.etUserEmail)
                    etUserEmail.error = getString(R.string.sign_in_email_error)
                    etUserEmail.requestFocus()
                }
                !email.isValidEmail() -> {
                    val etUserEmail = findViewById<AppCompatEditText>(R.id.etUserEmail)
                    etUserEmail.error = getString(R.string.sign_in_email_format_error)
                    etUserEmail.requestFocus()
                }
                else -> {
                    // Loading starts here and is hidden only by one of the two observers above.
                    showLoading()
                    viewModel.userForgetPassword(email)
                }
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow behaves like the back button.
        if (item.itemId == android.R.id.home)
            super.onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
