/*
 * Collects a new user's registration details, checks them on the device and sends them for sign-up
 * through SignUpViewModel. A tap on the sign-up button runs validation(), which copies every
 * trimmed field into the activity's properties and stops at the first bad one. Only after every
 * field passes is the loading indicator shown and the request made. The view model's two LiveData
 * streams complete the flow: success stores the returned user and opens the main screen, and an
 * error hides the loader and shows the message in a dialog.
 */
package com.app.alghaida.presentation.signUp

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.app.alghaida.R
import com.app.alghaida.core.BaseActivity
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.extensions.gone
import com.app.alghaida.data.utils.extensions.isCivilIdValid
import com.app.alghaida.data.utils.extensions.isValidEmail
import com.app.alghaida.presentation.main.MainActivity
import kotlinx.android.synthetic.main.activity_sign_up.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.startActivity

class SignUpActivity :BaseActivity(R.layout.activity_sign_up),View.OnClickListener {
    /**
     * These are overwritten by validation() on each sign-up tap, and onClick sends them only when
     * that call returns true.
     */
    private var userName = ""
    private var email = ""
    private var mobileNumber = ""
    private var password = ""
    private var address = ""
    private var confirmPassword = ""
    private var idNumber = ""

    private val viewModel: SignUpViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        btnSignUp.setOnClickListener(this)
        btHaveAccount.setOnClickListener(this)
        requireToolbar(true)
        ivTitle.gone()
        tvTitle.visibility = View.VISIBLE
        tvTitle.text = getString(R.string.register)
        // Both observers are tied to this activity's lifecycle, and both call dismissLoading
        // because showLoading runs before every request.
        viewModel.loginSuccessResponse.observe(this, Observer {
            dismissLoading()
            // The user is stored before MainActivity starts; if the response carries no data, the
            // stored user becomes null.
            PowerPreference.user = it.data?.user
            startActivity<MainActivity>()
            // finishAffinity closes this activity and those below it in the task, so Back from the
            // main screen does not return to registration.
            finishAffinity()
        })
        viewModel.loginScreenErrorResponse.observe(this, Observer {
            dismissLoading()
            alert(Appcompat, it) {
                positiveButton(R.string.common_ok) {
                    it.dismiss()
                }
            }.show()
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home arrow acts as Back.
        if (item?.itemId == android.R.id.home) {
            super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        when (v) {
            btnSignUp -> {
                if (validation()) {
                    showLoading()
                    viewModel.userSignUp(userName, email, idNumber, mobileNumber, address,password,password)
                }
            }
            // Closes registration and returns to the previous screen in the task.
            btHaveAccount -> {
                finish()
            }
        }
    }

    private fun validation(): Boolean {
        userName = etUserName.text.toString().trim()
        email = etUserEmail.text.toString().trim()
        mobileNumber = etUserPhone.text.toString().trim()
        password = etUserPassword.text.toString().trim()
        address = etUserAddress.text.toString().trim()
        idNumber = etIdNumber.text.toString().trim()
        confirmPassword = etUserPasswordConfirm.text.toString().trim()
        // Checks run in field order, and the first failure wins: its field gets the error text and
        // focus, and later fields are not checked. For example, an 11-digit ID passes the empty
        // check but stops at the length check, so isCivilIdValid is never called on it.
        when {
            userName.isEmpty() -> {
                etUserName.apply {
                    error = getString(R.string.sign_in_user_name_error)
                    requestFocus()
                }
                return false
            }
            email.isEmpty() -> {
                etUserEmail.apply {
                    error = getString(R.string.sign_in_email_error)
                    requestFocus()
                }
                return false
            }
            !email.isValidEmail() -> {
                etUserEmail.apply {
                    error = getString(R.string.sign_in_email_format_error)
                    requestFocus()
                }
                return false
            }
            idNumber.isEmpty() -> {
                etIdNumber.apply {
                    error = getString(R.string.sign_up_id_number_error)
                    requestFocus()
                }
                return false
            }
            idNumber.length != 12 -> {
                etIdNumber.apply {
                    error = getString(R.string.sign_up_id_number_length_error)
                    requestFocus()
                }
                return false
            }
            !idNumber.isCivilIdValid() -> {
                etIdNumber.apply {
                    error = getString(R.string.sign_up_id_number_invalid_error)
                    requestFocus()
                }
                return false
            }
            mobileNumber.isEmpty() -> {
                etUserPhone.apply {
                    error = getString(R.string.sign_in_phone_error)
                    requestFocus()
                }
                return false
            }
            address.isEmpty() -> {
                etUserAddress.apply {
                    error = getString(R.string.sign_in_address_error)
                    requestFocus()
                }
                return false
            }
            password.isEmpty() -> {
                etUserPassword.apply {
                    error = getString(R.string.sign_in_password_error)
                    requestFocus()
                }
                return false
            }
            confirmPassword.isEmpty() -> {
                etUserPasswordConfirm.apply {
                    error = getString(R.string.sign_in_password_confirm_error)
                    requestFocus()
                }
                return false
            }
            // Both values were trimmed above, so two passwords that differ only in leading or
            // trailing spaces count as matching.
            confirmPassword != password -> {
                etUserPasswordConfirm.apply {
                    error = getString(R.string.sign_in_password_mis_match_error)
                    requestFocus()
                }
                return false
            }

            else -> return true
        }
    }

}
