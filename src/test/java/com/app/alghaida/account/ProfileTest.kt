/*
 * Checks the profile screen of a freshly registered user, reached through the drawer. It shows the
 * stored details, saves ring and necklace sizes in edit mode, and reports both a local field error
 * and a refusal from the reply. The profile helper signs in, opens the screen and waits until the
 * email field shows that user's email, so each test starts from a loaded form.
 */
package com.app.alghaida.account

import android.widget.EditText
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.presentation.profile.MyProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class ProfileTest : AppTest() {

    private fun profile(email: String): android.view.View {
        signIn(email, "Secret123")
        val view = drawer<MyProfileFragment>(R.id.myProfileFragment).requireView()
        // The form fills asynchronously; matching the signed-in email proves this user's data, not
        // an empty form, is on screen.
        settle { view.text(R.id.etUserEmail) == email }
        return view
    }

    @Test
    fun profileShowsTheUserAndSavesRingAndNecklaceSizes() {
        val email = newUser()
        val view = profile(email)
        assertEquals("New User", view.text(R.id.tvUserName))
        assertEquals("290010112346", view.text(R.id.etIdNumber))
        assertEquals(app.getString(R.string.noDefine), view.findViewById<EditText>(R.id.etRingSize).hint)

        view.click(R.id.ivUpdate)
        view.type(R.id.etRingSize, "8")
        view.type(R.id.etNecklaseSize, "45 cm")
        view.click(R.id.btnSave)
        settle { alert() != null }
        assertEquals(app.getString(R.string.dataSavedSucessFully), alert()!!.message)
        assertEquals("8", PowerPreference.user!!.ringSizes)
        assertEquals("45 cm", PowerPreference.user!!.necklaceSizes)
        // After saving, the fields go back to disabled until ivUpdate is clicked again.
        assertFalse(view.findViewById<EditText>(R.id.etRingSize).isEnabled)
        // The masked password field is sent as "", which keeps the password.
        @Suppress("UNCHECKED_CAST")
        val data = post("login", "email" to email, "password" to "Secret123")["data"] as Map<String, Map<String, String>>
        // A fresh login over post reads the ring size back from the reply, not only from the
        // locally stored user.
        assertEquals("8", data["user"]!!["ring_sizes"])
    }

    @Test
    fun profileChecksFieldsAndShowsTheServersRefusal() {
        val view = profile(newUser())
        view.click(R.id.ivUpdate)
        view.type(R.id.etIdNumber, "290010112345")
        view.click(R.id.btnSave)
        // The invalid id is caught on the field itself, before any request, so no alert follows.
        assertEquals(app.getString(R.string.sign_up_id_number_invalid_error), view.findViewById<EditText>(R.id.etIdNumber).error?.toString())
        assertNull(alert())

        view.type(R.id.etIdNumber, "290010112346")
        view.type(R.id.etUserPhone, "96550000001")
        view.click(R.id.btnSave)
        settle { alert() != null }
        assertEquals("This phone number is already registered", alert()!!.message)
        assertFalse(loading())
        // The refusal leaves the stored user unchanged.
        assertEquals("New User", PowerPreference.user!!.name)
    }
}
