/*
 * Walks a user through sign-in, sign-up, the forgotten-password screen and sign-out under
 * Robolectric. Each test checks both the field errors set before any request and the alert text
 * shown after a refused one. Tests type into views by id, click, then hand settle the condition
 * the next assertions depend on, because replies arrive asynchronously. The helper next must be
 * called once per expected screen change, in order, since each call consumes one queued activity
 * start.
 */
package com.app.alghaida.account

import android.content.DialogInterface
import android.widget.TextView
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.presentation.forgetPassword.ForgetPasswordActivity
import com.app.alghaida.presentation.login.LoginActivity
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.signUp.SignUpActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {

    /** Follows the next activity the app starts, checking its class. */
    private fun <T : android.app.Activity> next(type: Class<T>): T {
        // Robolectric hands back the oldest queued start and removes it, so a start the test does
        // not read stays queued for the next call.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return launch(type, intent).get()
    }

    private fun loginFromDrawer(): LoginActivity {
        // With nobody signed in, the drawer's tvLogin entry is expected to start LoginActivity,
        // the way a user reaches it.
        launch(MainActivity::class.java).get().click(R.id.tvLogin)
        return next(LoginActivity::class.java)
    }

    @Test
    fun loginFromTheDrawerStoresTheUser() {
        val login = loginFromDrawer()
        login.type(R.id.etUserName, "sara@example.com")
        login.type(R.id.etUserPassword, "Secret123")
        login.click(R.id.btnLogin)
        // The user is stored only once the login reply is handled, so settle waits on it before
        // the name and token are read.
        settle { PowerPreference.user != null }
        assertEquals("Sara Ahmad", PowerPreference.user!!.name)
        assertTrue(PowerPreference.user!!.authorization!!.isNotEmpty())
        val main = next(MainActivity::class.java)
        // The login screen is expected to finish once MainActivity is started, so back does not
        // return to it.
        assertTrue(login.isFinishing)
        assertEquals(app.getString(R.string.logout), main.findViewById<TextView>(R.id.tvLogin).text.toString())
    }

    @Test
    fun closingTheScreenClosesItsLoadingDialog() {
        // The controller is kept rather than the activity, so the test can drive the lifecycle
        // down to destroy itself.
        val screen = launch(LoginActivity::class.java)
        screen.get().type(R.id.etUserName, "sara@example.com")
        screen.get().type(R.id.etUserPassword, "Secret123")
        screen.get().click(R.id.btnLogin)
        // No settle here: the loading dialog must already be up right after the click, while the
        // request is pending.
        assertTrue(loading())
        // Destroying the screen with the request still pending must dismiss its dialog; otherwise
        // loading() would keep finding it showing.
        screen.pause().stop().destroy()
        assertFalse(loading())
    }

    @Test
    fun loginChecksFieldsAndShowsTheServersRefusal() {
        val login = loginFromDrawer()
        login.click(R.id.btnLogin)
        assertEquals(app.getString(R.string.sign_in_mobile_or_user_name_error), login.error(R.id.etUserName))
        login.type(R.id.etUserName, "sara@example.com")
        login.type(R.id.etUserPassword, "   ")
        login.click(R.id.btnLogin)
        assertEquals(app.getString(R.string.sign_in_password_error), login.error(R.id.etUserPassword))
        assertNull(alert())

        login.type(R.id.etUserPassword, "Wrong123")
        login.click(R.id.btnLogin)
        settle { alert() != null }
        // A wrong password gets past the local checks, and the refusal comes back as the alert's
        // message.
        assertEquals("The password is incorrect", alert()!!.message)
        assertFalse(loading())
        // After the refusal nothing is stored, the loader is gone and the screen stays open for
        // another try.
        assertNull(PowerPreference.user)
        assertFalse(login.isFinishing)
    }

    @Test
    fun signUpCreatesTheAccountAndSignsIn() {
        loginFromDrawer().click(R.id.btHaveAccount)
        val signUp = next(SignUpActivity::class.java)
        // nanoTime makes the email new on each run, so repeated runs do not hit the
        // already-registered refusal.
        val email = "new${System.nanoTime()}@example.com"
        fill(signUp, email)
        signUp.click(R.id.btnSignUp)
        settle { PowerPreference.user != null }
        assertEquals(email, PowerPreference.user!!.email)
        next(MainActivity::class.java)
    }

    private fun fill(signUp: SignUpActivity, email: String) {
        signUp.type(R.id.etUserName, "Mona")
        signUp.type(R.id.etUserEmail, email)
        // The phone is 5 followed by nanoTime modulo 10,000,000: nanoTime 123456789012 gives
        // 56789012, while a remainder of 42 gives the shorter 542.
        signUp.type(R.id.etUserPhone, "5${System.nanoTime() % 10000000}")
        signUp.type(R.id.etIdNumber, "290010112346")
        signUp.type(R.id.etUserAddress, "Jabriya")
        signUp.type(R.id.etUserPassword, "Pass1234")
        signUp.type(R.id.etUserPasswordConfirm, "Pass1234")
    }

    @Test
    fun signUpChecksFieldsAndShowsTheServersRefusal() {
        val signUp = launch(SignUpActivity::class.java).get()
        // Each case first refills every field with valid values and a fresh email, so only the
        // field under test is wrong.
        fun refused(field: Int, value: String, message: Int) {
            fill(signUp, "mona${System.nanoTime()}@example.com")
            signUp.type(field, value)
            signUp.click(R.id.btnSignUp)
            assertEquals(app.getString(message), signUp.error(field))
        }
        refused(R.id.etUserName, " ", R.string.sign_in_user_name_error)
        refused(R.id.etUserEmail, "", R.string.sign_in_email_error)
        refused(R.id.etUserEmail, "mona.example.com", R.string.sign_in_email_format_error)
        // Eleven digits draws the length error; the next case keeps twelve digits, differing from
        // fill's value only in the last one, and draws the invalid error instead.
        refused(R.id.etIdNumber, "29001011234", R.string.sign_up_id_number_length_error)
        refused(R.id.etIdNumber, "290010112345", R.string.sign_up_id_number_invalid_error)
        refused(R.id.etUserPasswordConfirm, "", R.string.sign_in_password_confirm_error)
        refused(R.id.etUserPasswordConfirm, "Pass12345", R.string.sign_in_password_mis_match_error)
        // Every case was refused locally, so no request ran and no alert appeared.
        assertNull(alert())

        // An email that already has an account passes the local checks and is refused by the
        // reply, leaving no user stored.
        fill(signUp, "sara@example.com")
        signUp.click(R.id.btnSignUp)
        settle { alert() != null }
        assertEquals("This email is already registered", alert()!!.message)
        assertNull(PowerPreference.user)
    }

    @Test
    fun forgottenPasswordSendsTheMailThenCloses() {
        loginFromDrawer().click(R.id.tvSignInActivityForgetPassword)
        val forget = next(ForgetPasswordActivity::class.java)
        forget.type(R.id.etUserEmail, "sara@example.com")
        forget.click(R.id.btnSave)
        settle { alert() != null }
        assertEquals("We have sent you an email to reset your password", alert()!!.message)
        // The success alert comes first, and the screen closes only after its positive button is
        // clicked.
        assertFalse(forget.isFinishing)
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(100)
        assertTrue(forget.isFinishing)
    }

    @Test
    fun forgottenPasswordChecksTheEmailAndStaysOnARefusal() {
        val forget = launch(ForgetPasswordActivity::class.java).get()
        forget.click(R.id.btnSave)
        assertEquals(app.getString(R.string.sign_in_email_error), forget.error(R.id.etUserEmail))
        // A value with no @ or domain draws the format error rather than the empty-field error.
        forget.type(R.id.etUserEmail, "nobody")
        forget.click(R.id.btnSave)
        assertEquals(app.getString(R.string.sign_in_email_format_error), forget.error(R.id.etUserEmail))
        assertNull(alert())

        forget.type(R.id.etUserEmail, "nobody@example.com")
        forget.click(R.id.btnSave)
        settle { alert() != null }
        assertEquals("No account uses this email", alert()!!.message)
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(100)
        // Confirming a refusal leaves the screen open with no loader, unlike the success path,
        // which closes it.
        assertFalse(forget.isFinishing)
        assertFalse(loading())
    }

    @Test
    fun logoutForgetsTheUserAndTurnsTheDrawerToGuest() {
        // signIn runs before MainActivity launches, so the drawer is built in its signed-in form
        // and shows the profile item.
        signIn()
        val main = launch(MainActivity::class.java).get()
        val profile = main.findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.myProfileFragment)
        assertTrue(profile.isVisible)
        // For a signed-in user the same tvLogin entry logs out: it clears the stored user, starts
        // LoginActivity and relabels itself.
        main.click(R.id.tvLogin)
        assertNull(PowerPreference.user)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(app.getString(R.string.loginOrSignUp), main.findViewById<TextView>(R.id.tvLogin).text.toString())
        assertFalse(profile.isVisible)
    }
}
