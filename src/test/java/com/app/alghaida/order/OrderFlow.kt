/*
 * Shared steps for the cart, checkout and order tests, built on AppTest. Each open step assigns
 * main, and screen resolves the nav host's current primary fragment on every access; view and text
 * therefore always look inside whichever screen is shown now. Bottom-sheet choices and list rows
 * are reached through rows, which lays a RecyclerView out by hand. Cart state is written and read
 * directly in PowerPreference.cart.
 */
package com.app.alghaida.order

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.domain.local.CartProduct
import com.app.alghaida.domain.local.CartRqm
import com.app.alghaida.presentation.checkout.CheckOutFragment
import com.app.alghaida.presentation.loading.LoadingDialog
import com.app.alghaida.presentation.main.MainActivity
import java.util.Calendar
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps of the cart, checkout and orders screens, taken as a user takes them. */
abstract class OrderFlow : AppTest() {

    /**
     * Must be assigned by openCart or a subclass's open step before screen, view or text are used;
     * otherwise lateinit access throws.
     */
    lateinit var main: MainActivity

    /**
     * Throws on !! when the nav host or its primary fragment is missing, for example before
     * navigation settles.
     */
    val screen: Fragment
        get() = main.supportFragmentManager.findFragmentById(R.id.mainNavigationFragment)!!
            .childFragmentManager.primaryNavigationFragment!!

    fun <V : View> view(id: Int): V = screen.requireView().findViewById(id)

    fun text(id: Int) = view<TextView>(id).text.toString()

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Replaces the whole stored cart; calling it with no lines stores an empty one.
     */
    fun storeCart(vararg lines: CartProduct) {
        PowerPreference.cart = CartRqm(arrayListOf(*lines))
    }

    fun storedCounts() = PowerPreference.cart.products.map { it.quantity }

    /** MainActivity, then the toolbar's cart item, until the checked cart is shown. */
    fun openCart() {
        main = launch(MainActivity::class.java).get()
        shadowOf(main).clickMenuItem(R.id.cartFragment)
        // The checked cart counts as shown once the loading overlay is GONE.
        settle { view<View>(R.id.rlLoading).visibility == View.GONE }
    }

    fun openCheckout() {
        openCart()
        view<View>(R.id.btnCheckOut).performClick()
        // Checkout is reached only through the cart's button, so the cart must have lines that
        // keep that button visible.
        settle { screen is CheckOutFragment }
    }

    /** The rows of [rv], laid out. */
    fun rows(rv: RecyclerView): List<View> {
        // The list is given a 1080 px width and at most 4000 px of height, then laid out. Only
        // rows that fit are created, so a longer list returns just its first rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Taps [button], then the row reading [choice] in the bottom sheet it opens. */
    fun pick(button: Int, choice: String) {
        view<View>(button).performClick()
        settle(100)
        // Every bottom-sheet row is cast to TextView. first throws NoSuchElementException when no
        // row reads exactly choice.
        rows(ShadowDialog.getLatestDialog().findViewById(R.id.rvBottomSheet)).first { (it as TextView).text == choice }.performClick()
        settle(100)
    }

    /** Picks the day after tomorrow in the date dialog. */
    fun pickDate() {
        view<View>(R.id.etDate).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so the value is
        // passed unchanged.
        val day = Calendar.getInstance().apply { add(Calendar.DATE, 2) }
        dialog.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Date, time, payment method and delivery type, as every order needs them. */
    fun fillOrder(payment: String, type: Int) {
        // The date comes first because the checkout refuses an order without one before any other
        // check.
        pickDate()
        pick(R.id.btnTiming, "10:00 AM - 1:00 PM")
        pick(R.id.btnPayment, payment)
        pick(R.id.btnDelivery, app.getString(type))
    }

    fun alert() = ShadowDialog.getLatestDialog() as AlertDialog

    fun alertText() = alert().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Counts only a LoadingDialog that is still showing, not one shown and dismissed.
     */
    fun loadingShown() = ShadowDialog.getShownDialogs().any { it is LoadingDialog && it.isShowing }
}
