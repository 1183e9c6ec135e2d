/*
 * Shows the signed-in user's profile, lets the user edit it, and sends the edits back through
 * MyProfileViewModel. On view creation it asks the view model for the profile and observes two
 * LiveData values: one for successful loads and updates, one for error messages. Both observers
 * hide the loading indicator. The edit icon switches the inputs on or off. Save first copies every
 * input into the String fields through validation() and then sends them to userUpdate. The update
 * flag lets the shared success observer tell a save apart from a plain load.
 */
package com.app.alghaida.presentation.profile

import android.os.Bundle
import android.view.View
import com.app.alghaida.R
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.data.utils.extensions.gone
import com.app.alghaida.data.utils.extensions.isCivilIdValid
import com.app.alghaida.data.utils.extensions.isValidEmail
import com.app.alghaida.data.utils.extensions.showKeyboard
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.presentation.main.MainActivity
import kotlinx.android.synthetic.main.fragment_profile.view.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class MyProfileFragment :
    BaseFragment<MyProfileViewModel>(R.layout.fragment_profile, MyProfileViewModel::class.java) {

    /**
     * Tracks whether edit mode is on. The edit icon flips it, and disableViews() resets it, which
     * also happens after every success response.
     */
    private var inputsEnabled = false
    /**
     * Set when Save sends an update. The next success response shows the "saved" alert and clears
     * it; an error response clears it too.
     * Profile loads and updates share one LiveData, so this flag is the only way to tell them
     * apart.
     */
    private var update = false

    /**
     * These hold the values validation() last read from the inputs, and Save passes them to the
     * view model. They are overwritten before each check, even when validation then fails.
     */
    private var userName: String = ""
    private var email: String = ""
    private var mobileNumber: String = ""
    private var password: String = ""
    private var address: String = ""
    private var ringSizes: String = ""
    private var necklaceSizes: String = ""
    private var idNumber: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.myProfile))
        Events.profile.onTrackEventClick()
        // The request goes out first and the loading indicator shows next; only the two observers
        // below dismiss it.
        viewModel.getUserProfile()
        showLoading()

        // Handles both the first profile load and every successful update, because the view model
        // posts both to this one LiveData.
        viewModel.userSuccessResponse.observe(viewLifecycleOwner, {
            dismissLoading()
            val response = it.data?.user
            if (response != null) {
                requireView().tvUserName.text = response.name
                requireView().etUserName.setText(response.name)
                requireView().etUserPhone.setText(response.phone)
                requireView().etUserEmail.setText(response.email)
                requireView().etUserAddress.setText(response.address)
                requireView().etIdNumber.setText(response.civilId)
                // An empty size does not set the text; the field only shows the noDefine hint.
                if (response.ringSizes.isEmpty()) {
                    requireView().etRingSize.hint = getString(R.string.noDefine)
                } else {
                    requireView().etRingSize.setText(response.ringSizes)
                }

                if (response.necklaceSizes.isEmpty()) {
                    requireView().etNecklaseSize.hint = getString(R.string.noDefine)
                } else {
                    requireView().etNecklaseSize.setText(response.necklaceSizes)
                }
            }
            // Stores the returned user even when it is null, so a response without a user clears
            // the saved user.
            PowerPreference.user = it.data?.user
            // Locks the inputs and hides Save after every success, so a completed save also ends
            // edit mode.
            disableViews()
            if (update) {
                requireActivity().alert(
                    Appcompat, getString(R.string.dataSavedSucessFully),
                ) {
                    positiveButton(R.string.common_ok) {
                        it.dismiss()
                    }
                }.show()
                update = false
            }
        })
        viewModel.userScreenErrorResponse.observe(viewLifecycleOwner, {
            dismissLoading()
            // A refused save is no saved data for a later load.
            update = false
            requireActivity().alert(Appcompat, it) {
                positiveButton(R.string.common_ok) {
                    it.dismiss()
                }
            }.show()
        })

        // The first tap turns on edit mode and opens the keyboard on the name field. A second tap
        // turns it off again through disableViews() without saving anything.
        requireView().ivUpdate.setOnClickListener {
            if (!inputsEnabled) {
                inputsEnabled = true
                requireView().etUserName.isEnabled = true
                requireView().etUserPhone.isEnabled = true
                requireView().etUserPassword.isEnabled = true
                // Email stays read-only in edit mode, so the email that is saved and validated is
                // always the one last loaded.
                requireView().etUserEmail.isEnabled = false
                requireView().etUserAddress.isEnabled = true
                requireView().etNecklaseSize.isEnabled = true
                requireView().etRingSize.isEnabled = true
                requireView().etIdNumber.isEnabled = true
                requireView().etUserName.requestFocus()
                view.showKeyboard()
                requireView().btnSave.visible()
            } else {
                disableViews()
            }
        }

        // An update is sent only when validation passes; otherwise the first failing field shows
        // its error and takes focus.
        requireView().btnSave.setOnClickListener {
            if (validation()) {
                // Arguments are positional: idNumber goes to civilId and mobileNumber goes to
                // phone in the view model's parameter order.
                viewModel.userUpdate(
                    userName, email, idNumber, mobileNumber,
                    address, password, ringSizes, necklaceSizes
                )
                showLoading()
                update = true
            }
        }
    }

    /**
     * Turns off all inputs, including email, and removes Save from the layout. It is shared by the
     * edit toggle and the success observer.
     */
    private fun disableViews() {
        inputsEnabled = false
        requireView().etUserName.isEnabled = false
        requireView().etUserPhone.isEnabled = false
        requireView().etUserEmail.isEnabled = false
        requireView().etUserPassword.isEnabled = false
        requireView().etUserAddress.isEnabled = false
        requireView().etNecklaseSize.isEnabled = false
        requireView().etRingSize.isEnabled = false
        requireView().etIdNumber.isEnabled = false
        requireView().btnSave.gone()
    }

    /**
     * Reads every input into the fields, then checks them in a fixed order: name, email, ID,
     * phone, address. It stops at the first failure, so only one error shows at a time.
     */
    private fun validation(): Boolean {
        userName = requireView().etUserName.text.toString()
        email = requireView().etUserEmail.text.toString()
        mobileNumber = requireView().etUserPhone.text.toString()
        // The masked placeholder means no new password was entered
        password = if (requireView().etUserPassword.text.toString() == "************") {
            ""
        } else{
            requireView().etUserPassword.text.toString()
        }
        address = requireView().etUserAddress.text.toString()
        ringSizes = requireView().etRingSize.text.toString()
        necklaceSizes = requireView().etNecklaseSize.text.toString()
        idNumber = requireView().etIdNumber.text.toString()

        if (userName.isEmpty()) {
            requireView().etUserName.error = getString(R.string.sign_in_user_name_error)
            requireView().etUserName.requestFocus()
            return false
        } else if (email.isEmpty()) {
            requireView().etUserEmail.error = getString(R.string.sign_in_email_error)
            requireView().etUserEmail.requestFocus()
            return false
        } else if (!email.isValidEmail()) {
            requireView().etUserEmail.error = getString(R.string.sign_in_email_format_error)
            requireView().etUserEmail.requestFocus()
            return false
        } else if (idNumber.isEmpty()) {
            requireView().etIdNumber.error = getString(R.string.sign_up_id_number_error)
            requireView().etIdNumber.requestFocus()
            return false
        } else if (idNumber.length != 12) {
            requireView().etIdNumber.error = getString(R.string.sign_up_id_number_length_error)
            requireView().etIdNumber.requestFocus()
            return false
        } else if (!idNumber.isCivilIdValid()) {
            requireView().etIdNumber.error = getString(R.string.sign_up_id_number_invalid_error)
            requireView().etIdNumber.requestFocus()
            return false
        } else if (mobileNumber.isEmpty()) {
            requireView().etUserPhone.error = getString(R.string.sign_in_phone_error)
            requireView().etUserPhone.requestFocus()
            return false
        } else if (address.isEmpty()) {
            requireView().etUserAddress.error = getString(R.string.sign_in_address_error)
            requireView().etUserAddress.requestFocus()
            return false
        }
        return true
    }
}
