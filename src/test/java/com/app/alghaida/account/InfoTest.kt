/*
 * Checks the information screens against StubServer. It covers about us from the drawer and its
 * error path, a drawer page opened in the about screen with its title, and contact us with its
 * branches, work times and the intents its links start. It also checks the notifications of a
 * signed-in user.
 */
package com.app.alghaida.account

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.presentation.aboutUs.AboutUsFragment
import com.app.alghaida.presentation.contactUs.ContactUsFragment
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.notification.MyNotificationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class InfoTest : AppTest() {

    @Test
    fun aboutUsFromTheDrawerShowsTheServersPage() {
        val view = drawer<AboutUsFragment>(R.id.aboutUsFragment).requireView()
        settle { view.text(R.id.tvContent).contains("A family jeweller") }
        assertFalse(view.findViewById<View>(R.id.rlLoading).isShown)
    }

    @Test
    fun aboutUsErrorIsShown() {
        val fragment = drawer<AboutUsFragment>(R.id.aboutUsFragment)
        // Sets the error LiveData straight on the main thread, so its observer runs at once
        // without any request. The alert and the hidden loading view are then checked right away.
        fragment.viewModel.aboutUsErrorResponse.value = "The server can't be reached"
        assertEquals("The server can't be reached", alert()!!.message)
        assertFalse(fragment.requireView().findViewById<View>(R.id.rlLoading).isShown)
    }

    @Test
    fun drawerPageOpensInAboutWithItsTitle() {
        val main = launch(MainActivity::class.java).get()
        val pages = main.findViewById<RecyclerView>(R.id.rvSocials)
        // The drawer's page list fills after the server replies, and the test expects two pages.
        // Tapping the first page opens it with its title and HTML content.
        settle { pages.adapter!!.itemCount == 2 }
        assertEquals("Terms and conditions", pages.row(0).text(R.id.tvName))
        pages.row(0).performClick()
        settle(500)
        assertEquals("Terms and conditions", main.window.decorView.text(R.id.tvTitle))
        assertTrue(main.window.decorView.text(R.id.tvContent).startsWith("Prices follow the daily gold price"))
    }

    @Test
    fun contactUsShowsBranchesWorkTimesAndOpensItsLinks() {
        val fragment = drawer<ContactUsFragment>(R.id.contactUsFragment)
        val view = fragment.requireView()
        val branches = view.findViewById<RecyclerView>(R.id.rvBranch)
        settle { branches.adapter!!.itemCount == 2 }
        assertEquals("Salmiya branch", branches.row(1).text(R.id.tvName))
        val times = view.findViewById<RecyclerView>(R.id.rvWorkTime)
        // A row's lines are joined with a newline: the first row holds two time ranges, the second
        // holds one.
        assertEquals("10:00 AM - 1:00 PM\n4:30 PM - 10:00 PM", times.row(0).text(R.id.tvLines))
        assertEquals("4:30 PM - 10:00 PM", times.row(1).text(R.id.tvLines))

        // Each call clicks a view and takes the next intent Robolectric recorded, so the calls
        // must follow the clicks in order.
        fun opened(id: Int): Intent {
            view.click(id)
            return shadowOf(app).nextStartedActivity
        }
        assertEquals("https://www.instagram.com/example.jewellery", opened(R.id.tvInsta).dataString)
        assertEquals("https://wa.me/96522000000", opened(R.id.tvWhatsApp).dataString)
        val call = opened(R.id.tvCall)
        // The call link uses ACTION_DIAL, which opens the dialler with the number rather than
        // placing the call.
        assertEquals(Intent.ACTION_DIAL to "tel:22000000", call.action to call.dataString)
        // Only the coordinates prefix is checked; the query after it is left open.
        assertTrue(opened(R.id.tvLocation).dataString!!.startsWith("geo:29.3759,47.9774?q="))
    }

    /**
     * Opens the notifications screen, waits for at least one row and returns the message text of
     * every row.
     */
    private fun notifications(): List<String> {
        val list = drawer<MyNotificationFragment>(R.id.myNotificationFragment).requireView().findViewById<RecyclerView>(R.id.rvMyOrders)
        settle { list.adapter!!.itemCount > 0 }
        return (0 until list.adapter!!.itemCount).map { list.row(it).text(R.id.tvNotificationName) }
    }

    @Test
    fun notificationsListTheSignedInUsersMessages() {
        // Signs in first, so the stored user's authorization goes with the notifications request.
        signIn()
        val messages = notifications()
        assertTrue(messages.contains("Welcome! Your ring size has been saved"))
        assertTrue(messages.contains("New bridal collection now in store"))
    }
}
