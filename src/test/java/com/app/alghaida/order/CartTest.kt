/*
 * Tests the cart screen's lines and buttons. Each test writes the stored cart first, then opens
 * the screen. Results are checked both in the laid-out rows and in PowerPreference.cart, so a
 * row's button must change the stored line at the same position.
 */
package com.app.alghaida.order

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.domain.local.CartProduct
import org.junit.Assert.assertEquals
import org.junit.Test

class CartTest : OrderFlow() {

    /**
     * Lays out the RecyclerView on every call, so rows read after a change reflect the rebound
     * list.
     */
    private fun lines() = rows(view<RecyclerView>(R.id.rvCart))

    private fun tap(line: Int, button: Int) {
        lines()[line].findViewById<View>(button).performClick()
        settle(100)
    }

    @Test
    fun cartShowsTheCheckedLinesAndChangesTheirCounts() {
        // Lines are stored as (product id, quantity, size).
        storeCart(CartProduct(1, 1, "7"), CartProduct(4, 2, ""), CartProduct(8, 1, ""))
        openCart()
        assertEquals(listOf("Classic Gold Ring", "Name Necklace", "Gold Hoops"), lines().map { it.text(R.id.tvProductName) })
        assertEquals("Size: 7", lines()[0].text(R.id.tvProductSize))
        assertEquals("Price: 120", lines()[1].text(R.id.tvProductPrice))

        // Counts start at 1, 2 and 1. The third line's + gives 2, and the second line's − gives 1.
        // A second − keeps it at 1, so the stored counts read [1, 1, 2].
        tap(2, R.id.ivPlus)
        tap(1, R.id.ivMinus)
        tap(1, R.id.ivMinus) // stops at 1
        assertEquals(listOf(1, 1, 2), storedCounts())

        // Deleting asks for confirmation first; only the positive button removes the line.
        tap(0, R.id.ivDelete)
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(100)
        assertEquals(listOf("Name Necklace", "Gold Hoops"), lines().map { it.text(R.id.tvProductName) })
        assertEquals(listOf(1, 2), storedCounts())

        // after a delete, each line's + still changes its own stored line
        tap(0, R.id.ivPlus)
        tap(1, R.id.ivPlus)
        // With the first line gone, the counts [1, 2] each grow by one to [2, 3], both in storage
        // and on screen.
        assertEquals(listOf(2, 3), storedCounts())
        assertEquals(listOf("2", "3"), lines().map { it.text(R.id.tvCount) })
    }

    @Test
    fun anEmptyCartAndTheLastLineDeletedShowTheEmptyState() {
        openCart()
        // An empty cart is expected to show noProductsInCart, whereas emptying it by deleting
        // shows noItems below; checkout stays hidden in both cases.
        assertEquals(app.getString(R.string.noProductsInCart), text(R.id.tvError))
        assertEquals(View.GONE, view<View>(R.id.btnCheckOut).visibility)

        storeCart(CartProduct(3, 1, "16"))
        openCart()
        tap(0, R.id.ivDelete)
        // The negative button keeps both the row and the stored line.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(1, lines().size)
        assertEquals(1, PowerPreference.cart.products.size)

        tap(0, R.id.ivDelete)
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(100)
        assertEquals(0, lines().size)
        assertEquals(0, PowerPreference.cart.products.size)
        assertEquals(app.getString(R.string.noItems), text(R.id.tvError))
        assertEquals(View.GONE, view<View>(R.id.btnCheckOut).visibility)
    }
}
