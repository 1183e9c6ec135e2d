/*
 * Runs the login screen: it reads a mobile number or user name and a password, checks that neither
 * is blank, then shows the loading dialog and passes both to LoginViewModel. Two LiveData
 * observers end the flow, and each one dismisses the loading dialog first. On success the returned
 * user is saved to PowerPreference and MainActivity replaces the whole back stack. On failure the
 * error text is shown in an alert. Separate buttons open sign-up and password recovery.
 */
package com.app.alghaida.presentation.login

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.app.alghaida.R
import com.app.alghaida.core.BaseActivity
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.extensions.gone
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.presentation.forgetPassword.ForgetPasswordActivity
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.signUp.SignUpActivity
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity(R.layout.activity_login),
    View.OnClickListener {
    //region Variables
    private var mobileNumber = ""
    /**
     * Both fields are filled by validation() and read right after it in onClick, so validation
     * must run before userLogin.
     */
    private var password = ""
    //endregion

    //region Components
    private val viewModel: LoginViewModel by viewModels()
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<AppCompatButton>(R.id.btnLogin).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btHaveAccount).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvSignInActivityForgetPassword).setOnClickListener(this)

        findViewById<AppCompatImageView>(R.id.ivTitle).gone()
        findViewById<AppCompatTextView>(R.id.tvTitle).visible()
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.login)
        requireToolbar(true)

        // Observing with this activity as lifecycle owner delivers results only while the screen
        // is started and removes the observer on destroy.
        viewModel.loginSuccessResponse.observe(this, {
            dismissLoading()
            // If the response has no data, a null user is stored and MainActivity still opens.
            PowerPreference.user = it.data?.user
            startActivity<MainActivity>()
            // finishAffinity closes this screen and every activity below it in the task, so Back
            // from MainActivity cannot return to login.
            finishAffinity()
        })

        viewModel.loginScreenErrorResponse.observe(this, {
            dismissLoading()
            alert(Appcompat, it) {
                positiveButton(R.string.common_ok) { it.dismiss() }
            }.show()
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow behaves like the back button, and the default handling still
        // supplies the return value.
        if (item.itemId == android.R.id.home) super.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    //region Validation
    private fun validation(): Boolean {

        // Input is trimmed, so whitespace-only text such as "   " becomes "" and fails the empty
        // check below.
        mobileNumber = findViewById<AppCompatEditText>(R.id.etUserName).text.toString().trim()
        password = findViewById<AppCompatEditText>(R.id.etUserPassword).text.toString().trim()

        // Checks run in order, so when both fields are blank only the user name field gets the
        // error and the focus.
        if (mobileNumber.isEmpty()) {
            findViewById<AppCompatEditText>(R.id.etUserName).apply {
                error = getString(R.string.sign_in_mobile_or_user_name_error)
                requestFocus()
            }
            return false
        }
        if (password.isEmpty()) {
            findViewById<AppCompatEditText>(R.id.etUserPassword).apply {
                error = getString(R.string.sign_in_password_error)
                requestFocus()
            }
            return false
        }
        return true
    }
    //endregion

    //region Events
    override fun onClick(v: View?) {
        // Each branch compares the clicked view with a fresh findViewById result. Any other view
        // matches no branch and is ignored.
        when (v) {
            findViewById<AppCompatButton>(R.id.btnLogin) -> {
                if (validation()) {
                    showLoading()
                    viewModel.userLogin(mobileNumber, password)
                }
            }
            findViewById<AppCompatButton>(R.id.btHaveAccount) -> startActivity<SignUpActivity>()
            findViewById<AppCompatTextView>(R.id.tvSignInActivityForgetPassword) -> startActivity<ForgetPasswordActivity>()
        }
    }
    //endregion
}
