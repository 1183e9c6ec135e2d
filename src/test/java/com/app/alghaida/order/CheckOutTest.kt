/*
 * Tests the checkout screen's totals, coupon handling and the checks made before an order is sent.
 * Every test reaches checkout through OrderFlow's openCart and openCheckout, which means the
 * stored cart written beforehand decides the subtotal. placeRefused counts the dialogs shown
 * before tapping checkout and expects exactly one new alert with the given text. civilIdError
 * reads the field's inline error instead of an alert.
 */
package com.app.alghaida.order

import android.view.View
import android.widget.EditText
import com.app.alghaida.R
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.domain.local.CartProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class CheckOutTest : OrderFlow() {

    private fun type(id: Int, value: String) = view<EditText>(id).setText(value)

    private fun coupon(code: String) {
        type(R.id.etDiscountCode, code)
        view<View>(R.id.btnCoupon).performClick()
        settle(500)
    }

    /**
     * The dialog count taken before the click makes sure a fresh alert appeared, not an earlier
     * one still being the latest.
     */
    private fun placeRefused(message: String) {
        val shownDialogs = ShadowDialog.getShownDialogs().size
        view<View>(R.id.btnCheckOut).performClick()
        settle(100)
        assertEquals(shownDialogs + 1, ShadowDialog.getShownDialogs().size)
        assertEquals(message, alertText())
    }

    /**
     * No settle follows the click, so the error is expected to be set synchronously.
     */
    private fun civilIdError(id: String): CharSequence? {
        type(R.id.etGuestCivilId, id)
        view<View>(R.id.btnCheckOut).performClick()
        return view<EditText>(R.id.etGuestCivilId).error
    }

    @Test
    fun signedInCheckoutTotalsTheCartWithItsSavedAddressAndCoupon() {
        // Product 1 at quantity 2 gives a subtotal of 190.0, which puts one unit at 95. The
        // personal-data block is hidden for a signed-in user.
        signIn()
        storeCart(CartProduct(1, 2, "7"))
        openCheckout()
        assertEquals("190.0 KWD", text(R.id.tvSubTotal))
        assertEquals(View.GONE, view<View>(R.id.personalLayout).visibility)
        fillOrder("Cash on delivery", R.string.delivery)
        assertEquals(View.VISIBLE, view<View>(R.id.addressInformation).visibility)
        // Delivery without a chosen address is refused with select_governate_id.
        placeRefused(app.getString(R.string.select_governate_id))

        pick(R.id.btnAddress, "Home - Salmiya")
        pick(R.id.btnAddress, "Home - Salmiya") // a second pick replaces the delivery cost
        // The address adds 2.0 delivery, so the total is 190 + 2 = 192.0; because the second pick
        // replaces the delivery cost rather than adding to it, the total does not become 194.0.
        assertEquals("2.0 KWD", text(R.id.tvDeliveryCost))
        assertEquals("192.0 KWD", text(R.id.tvTotal))

        // With no code typed, the coupon button only shows the enterCode alert.
        view<View>(R.id.btnCoupon).performClick()
        assertEquals(app.getString(R.string.enterCode), alertText())
        coupon("NOPE")
        assertEquals("This coupon code is not valid", text(R.id.tvCopounMessage))
        assertEquals("192.0 KWD", text(R.id.tvTotal))
        coupon("GOLD10")
        assertEquals("Coupon applied: 10% off", text(R.id.tvCopounMessage))
        // GOLD10 takes 10% of the 190 subtotal, giving 19, and leaves delivery untouched: 192 − 19
        // = 173.0.
        assertEquals("19 KWD", text(R.id.tvDiscount))
        assertEquals("173.0 KWD", text(R.id.tvTotal))
    }

    @Test
    fun guestDataIsCheckedBeforeTheOrderIsSent() {
        // The guest checks are expected in this order: date, name, email format, civil id, phone,
        // then governorate, region and city for delivery.
        storeCart(CartProduct(8, 1, ""))
        openCheckout()
        placeRefused(app.getString(R.string.select_date_for_order))
        fillOrder("Cash on delivery", R.string.pickup)
        placeRefused(app.getString(R.string.sign_in_user_name_error))
        type(R.id.etGuestName, "Mona Ali")
        type(R.id.etGuestEmail, "mona@")
        placeRefused(app.getString(R.string.sign_in_email_format_error))
        type(R.id.etGuestEmail, "mona@example.com")
        assertEquals(app.getString(R.string.sign_up_id_number_error), civilIdError(""))
        // A 10-digit id fails on length. The 12-digit one differs from the accepted id only in its
        // last digit and fails as invalid.
        assertEquals(app.getString(R.string.sign_up_id_number_length_error), civilIdError("2900101123"))
        assertEquals(app.getString(R.string.sign_up_id_number_invalid_error), civilIdError("290010112345"))
        type(R.id.etGuestCivilId, "290010112346")
        placeRefused(app.getString(R.string.sign_in_phone_error))

        type(R.id.etGuestPhone, "96551112222")
        // Switching from pickup to delivery makes the address fields required.
        pick(R.id.btnDelivery, app.getString(R.string.delivery))
        placeRefused(app.getString(R.string.select_governate_id))
        view<View>(R.id.btnRegion).performClick()
        assertEquals(app.getString(R.string.please_select_governerate_first), alertText())
        pick(R.id.btnGovernerate, "Hawalli")
        placeRefused(app.getString(R.string.select_city_id))
        // No refusal opened the loading dialog, and the cart is untouched.
        assertFalse(loadingShown())
        assertEquals(1, PowerPreference.cart.products.size)
    }

    @Test
    fun aRefusedOrderShowsTheServersMessageAndClosesTheLoading() {
        signIn()
        // Product 6 has no stock, so the server refuses the order. Its message is shown in the
        // status layout, and the action button hides that layout again without emptying the cart.
        storeCart(CartProduct(6, 1, ""))
        openCheckout()
        fillOrder("Cash on delivery", R.string.pickup)
        view<View>(R.id.btnCheckOut).performClick()
        settle { view<View>(R.id.checkOutStatusLayout).visibility == View.VISIBLE }
        assertEquals("Only 0 left of Tennis Bracelet", text(R.id.tvMessage))
        assertFalse(loadingShown())
        view<View>(R.id.btnAction).performClick()
        assertEquals(View.GONE, view<View>(R.id.checkOutStatusLayout).visibility)
        assertEquals(1, PowerPreference.cart.products.size)
    }
}
