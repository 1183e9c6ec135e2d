/*
 * Covers the favourite heart on product rows and the favourites screen for four cases: a signed-in
 * user, a guest, an expired session and an account with no favourites. An expired session is made
 * by replacing the stored user's authorization with a value the reply refuses. An empty account is
 * made by registering a fresh user over post.
 */
package com.app.alghaida.browse

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.presentation.favorite.FavoriteFragment
import com.app.alghaida.presentation.loading.LoadingDialog
import com.app.alghaida.presentation.login.LoginActivity
import com.app.alghaida.presentation.main.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class FavouriteTest : AppTest() {

    private fun homeProducts(main: MainActivity) = main.shown().requireView().findViewById<RecyclerView>(R.id.rvNewArrival)
        .also { rv -> settle { rv.adapter!!.itemCount > 0 } }

    /**
     * Lays out every row in turn, so it only sees rows that fit the 4000-pixel pass in row.
     */
    private fun RecyclerView.names() = (0 until adapter!!.itemCount).map { row(it).text(R.id.tvProductName) }

    @Test
    fun signedInUserHeartsAProductAndFindsItInFavourites() {
        signIn()
        val main = launch(MainActivity::class.java).get()
        val products = homeProducts(main)
        // The first product not yet hearted is chosen so the click adds it; first throws if every
        // product is already hearted.
        val index = (0 until products.adapter!!.itemCount).first { !products.row(it).findViewById<View>(R.id.ivFavorite).isSelected }
        val name = products.row(index).text(R.id.tvProductName)
        products.row(index).findViewById<View>(R.id.ivFavorite).performClick()
        // The heart turns selected at once, before the reply arrives.
        assertTrue(products.row(index).findViewById<View>(R.id.ivFavorite).isSelected)
        // The cast assumes the newest dialog is the loader; any other dialog there fails with a
        // ClassCastException.
        settle { (ShadowDialog.getLatestDialog() as LoadingDialog).isShowing.not() }

        main.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.favoriteFragment, 0)
        settle { main.shown() is FavoriteFragment }
        val favourites = main.shown().requireView().findViewById<RecyclerView>(R.id.rvFavorite)
        settle { favourites.adapter!!.itemCount > 0 }
        assertTrue(name in favourites.names())

        // A heart tapped in the list takes the product out of it.
        favourites.row(favourites.names().indexOf(name)).findViewById<View>(R.id.ivFavorite).performClick()
        // The wait passes only once the product has left the favourites list.
        settle { name !in favourites.names() }
    }

    @Test
    fun guestIsSentToLoginInsteadOfToggling() {
        val main = launch(MainActivity::class.java).get()
        val heart = homeProducts(main).row(0).findViewById<View>(R.id.ivFavorite)
        heart.performClick()
        // A guest's tap leaves the heart unselected and shows the registerFirst alert instead of
        // sending a request.
        assertFalse(heart.isSelected)
        assertEquals(app.getString(R.string.registerFirst), alertMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(200)
        // Confirming the alert is what starts LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedToggleClosesTheLoaderAndShowsTheServersMessage() {
        // signIn returns the user it stored; a copy with a bad token replaces it, so the next
        // toggle is refused.
        PowerPreference.user = signIn().copy(authorization = "expired")
        val main = launch(MainActivity::class.java).get()
        val products = homeProducts(main)
        // Recorded so the heart can be checked to be back where it started after the refusal.
        val selected = products.row(0).findViewById<View>(R.id.ivFavorite).isSelected
        products.row(0).findViewById<View>(R.id.ivFavorite).performClick()
        settle { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("Please sign in first", alertMessage())
        assertFalse(ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>().any { it.isShowing })
        assertEquals(selected, products.row(0).findViewById<View>(R.id.ivFavorite).isSelected)
    }

    @Test
    fun favouritesOfAnExpiredSessionCloseTheLoaderAndSayWhy() {
        PowerPreference.user = signIn().copy(authorization = "expired")
        val view = open<FavoriteFragment>(R.id.favoriteFragment).requireView()
        settle { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("Please sign in first", alertMessage())
        assertFalse(view.findViewById<View>(R.id.rlLoading).isShown)
    }

    @Test
    fun emptyFavouritesShowNoItems() {
        val email = "fav${System.nanoTime()}@example.com"
        // Registered directly over post without civil_id or address, so the new account starts
        // with no favourites.
        post(
            "register", "name" to "Fav Tester", "email" to email, "phone" to "965${System.nanoTime() % 100000000}",
            "password" to "Secret123", "password_confirmation" to "Secret123"
        )
        signIn(email, "Secret123")
        val view = open<FavoriteFragment>(R.id.favoriteFragment).requireView()
        // The error layout becoming visible, not an empty list, is how the screen reports no
        // favourites.
        settle { view.findViewById<View>(R.id.llError).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.noItems), view.text(R.id.tvError))
    }
}
