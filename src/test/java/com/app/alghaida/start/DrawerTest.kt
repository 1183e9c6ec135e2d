/*
 * Tests the main screen's drawer, its info pages, the login/logout button, and the toolbar's
 * filter and cart items. Navigation is checked through the NavController's current destination,
 * whose id must equal the menu item's id. The badge helper reads what the cart badge actually
 * draws rather than its fields. It waits first, so a change to PowerPreference.cart made after
 * launch is expected to reach the badge.
 */
package com.app.alghaida.start

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.LayerDrawable
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.domain.local.CartProduct
import com.app.alghaida.domain.local.CartRqm
import com.app.alghaida.presentation.login.LoginActivity
import com.app.alghaida.presentation.main.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The drawer, its info pages, the login/logout button and the toolbar's cart and filter. */
class DrawerTest : AppTest() {

    /**
     * These four items are hidden for guests and shown for a signed-in user.
     */
    private val userItems = listOf(R.id.favoriteFragment, R.id.myProfileFragment, R.id.myOrdersFragment, R.id.myNotificationFragment)

    @Test
    fun drawerAndToolbarOpenTheirScreens() {
        signIn()
        val main = launch(MainActivity::class.java).get()
        val nav = Navigation.findNavController(main, R.id.mainNavigationFragment)
        val menu = main.findViewById<NavigationView>(R.id.navView).menu
        // Every drawer item must be visible once signed in and must navigate to the destination
        // bearing its own id; the item's title labels a failure.
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            assertTrue(item.isVisible)
            menu.performIdentifierAction(item.itemId, 0)
            settle(300)
            assertEquals(item.title.toString(), nav.currentDestination?.id, item.itemId)
        }

        // Its returned page titles are not used here.
        drawerPages(main)
        // The second row of the socials list is expected to open aboutUsFragment showing the
        // returns policy.
        main.findViewById<RecyclerView>(R.id.rvSocials).getChildAt(1).performClick()
        settle(300)
        assertEquals(R.id.aboutUsFragment, nav.currentDestination?.id)
        assertEquals("Returns policy", main.findViewById<TextView>(R.id.tvTitle).text)
        assertTrue(main.findViewById<TextView>(R.id.tvContent).text.startsWith("Unworn pieces can be exchanged"))

        // The toolbar's filter and cart items navigate by id in the same way.
        val toolbarMenu = main.findViewById<Toolbar>(R.id.toolbar).menu
        toolbarMenu.performIdentifierAction(R.id.filterFragment, 0)
        settle(300)
        assertEquals(R.id.filterFragment, nav.currentDestination?.id)
        toolbarMenu.performIdentifierAction(R.id.cartFragment, 0)
        settle(300)
        assertEquals(R.id.cartFragment, nav.currentDestination?.id)
    }

    @Test
    fun cartBadgeFollowsTheStoredCart() {
        PowerPreference.cart = CartRqm(arrayListOf(CartProduct(1), CartProduct(3)))
        val main = launch(MainActivity::class.java).get()
        assertEquals("2", badge(main))

        // Reassigning the stored cart after launch still changes the badge, from 2 to 3. Removing
        // the cart draws no text at all, so the helper returns "".
        PowerPreference.cart = CartRqm(arrayListOf(CartProduct(1), CartProduct(3), CartProduct(4)))
        assertEquals("3", badge(main))
        PowerPreference.removeCart()
        assertEquals("", badge(main))
    }

    @Test
    fun userItemsShowOnlyForTheSignedInUserAndTheButtonLogsOut() {
        val guest = launch(MainActivity::class.java).get()
        val guestMenu = guest.findViewById<NavigationView>(R.id.navView).menu
        userItems.forEach { assertFalse(guestMenu.findItem(it).isVisible) }
        assertEquals("Login or sign up", guest.findViewById<Button>(R.id.tvLogin).text)

        // signIn returns the user whose name the drawer header must show.
        val user = signIn()
        val main = launch(MainActivity::class.java).get()
        val navView = main.findViewById<NavigationView>(R.id.navView)
        userItems.forEach { assertTrue(navView.menu.findItem(it).isVisible) }
        assertEquals(user.name, navView.getHeaderView(0).findViewById<TextView>(R.id.tvAppName).text)
        val login = main.findViewById<Button>(R.id.tvLogin)
        assertEquals("Logout", login.text)

        // Logout clears the user, starts LoginActivity on the application and updates this drawer
        // in place, with no relaunch. The header falls back to "Alghaida".
        login.performClick()
        assertFalse(PowerPreference.isUser())
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        userItems.forEach { assertFalse(navView.menu.findItem(it).isVisible) }
        assertEquals("Login or sign up", login.text)
        assertEquals("Alghaida", navView.getHeaderView(0).findViewById<TextView>(R.id.tvAppName).text)
    }

    /** The text the cart item's badge draws ("" when it draws none). */
    private fun badge(main: MainActivity): String {
        // Waits first so that a cart change made just before is drawn.
        settle(200)
        val icon = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.cartFragment).icon as LayerDrawable
        val badge = icon.findDrawableByLayerId(R.id.icBadge)
        // Gives the drawable a 48 × 48 size before drawing. The Canvas subclass joins every
        // drawText call into one string and draws nothing.
        badge.setBounds(0, 0, 48, 48)
        var text = ""
        badge.draw(object : Canvas() {
            override fun drawText(drawn: String, x: Float, y: Float, paint: Paint) {
                text += drawn
            }
        })
        return text
    }
}
