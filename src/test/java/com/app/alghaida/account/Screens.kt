/*
 * Shared helpers for the account tests: reaching a drawer screen, registering a user over post,
 * acting on views by id, and finding the alert and loading dialogs Robolectric has recorded.
 */
package com.app.alghaida.account

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.presentation.loading.LoadingDialog
import com.app.alghaida.presentation.main.MainActivity
import com.google.android.material.navigation.NavigationView
import org.robolectric.shadows.ShadowDialog

/** Opens MainActivity and picks the drawer item [item]; returns the fragment it shows. */
@Suppress("UNCHECKED_CAST")
internal fun <F : Fragment> AppTest.drawer(item: Int): F {
    val main = launch(MainActivity::class.java).get()
    main.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(item, 0)
    settle(1500)
    // The nav host's primaryNavigationFragment is the current destination. The cast to F is
    // unchecked, so a wrong F fails only where the caller uses the result.
    return main.supportFragmentManager.findFragmentById(R.id.mainNavigationFragment)!!
        .childFragmentManager.primaryNavigationFragment as F
}

/** Registers a new user through the server; returns its email (password Secret123). */
internal fun AppTest.newUser(): String {
    // nanoTime keeps email and phone new on each call, so repeated registrations are not refused
    // as already registered.
    val email = "u${System.nanoTime()}@example.com"
    post(
        "register", "name" to "New User", "email" to email, "phone" to "6${System.nanoTime() % 10000000}",
        "civil_id" to "290010112346", "address" to "Hawalli", "password" to "Secret123", "password_confirmation" to "Secret123"
    )
    return email
}

internal fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
internal fun Activity.click(id: Int) = findViewById<View>(id).performClick()
internal fun Activity.error(id: Int) = findViewById<TextView>(id).error?.toString()
internal fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
internal fun View.click(id: Int) = findViewById<View>(id).performClick()
internal fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * ShadowDialog keeps every dialog shown in the test, dismissed or not. Filtering on isShowing and
 * taking the last finds the newest open alert, or null if none is open.
 */
internal fun alert(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
/**
 * Fails through !! on an alert that has no message view.
 */
internal val AlertDialog.message get() = findViewById<TextView>(android.R.id.message)!!.text.toString()
internal fun loading() = ShadowDialog.getShownDialogs().any { it is LoadingDialog && it.isShowing }

/** Row [i] of a list, laid out as the screen shows it. */
internal fun RecyclerView.row(i: Int): View {
    // Rows exist only after measure and layout. A pass 1080 wide and at most 4000 tall binds the
    // rows that fit; a row further down has no holder, so the !! fails.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    return findViewHolderForAdapterPosition(i)!!.itemView
}
