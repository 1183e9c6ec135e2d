/*
 * Tests the My Orders list and its details screen for a signed-in user. placedOrder creates an
 * order by posting straight to the server's checkout endpoint with the stored user's Auth token,
 * so no checkout UI is involved. It returns the new id, which the test then finds in the list.
 * openMyOrders must run after signIn: it launches MainActivity, opens the screen from the drawer
 * and waits until loading is hidden.
 */
package com.app.alghaida.order

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.orderDetails.OrderDetailsFragment
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class MyOrdersTest : OrderFlow() {

    /** Places a cash pickup order of two Gold Hoops for the signed-in user, as the app's checkout sends it. */
    private fun placedOrder(): Int {
        // The body mirrors the app's own checkout: cash, pickup, morning, product 8 at count 2,
        // dated two days ahead like pickDate.
        val connection = URL(baseUrl + "checkout").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Auth", PowerPreference.user!!.authorization)
        connection.outputStream.use {
            it.write(("{\"pay_type\":\"cash\",\"date\":\"${LocalDate.now().plusDays(2)}\",\"time\":\"morning\",\"order_type\":\"pickup\"," +
                "\"products\":[{\"product_id\":8,\"count\":2,\"size\":\"\"}]}").toByteArray())
        }
        // Gson maps every JSON number in an untyped Map to Double, hence the cast to Double before
        // toInt.
        val reply = Gson().fromJson(connection.inputStream.reader(), Map::class.java)
        return ((reply["data"] as Map<*, *>)["order_id"] as Double).toInt()
    }

    private fun openMyOrders() {
        main = launch(MainActivity::class.java).get()
        main.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.myOrdersFragment, 0)
        settle { view<View>(R.id.rlLoading).visibility == View.GONE }
    }

    @Test
    fun myOrdersListsTheUsersOrdersAndOpensTheirDetails() {
        signIn()
        val id = placedOrder()
        openMyOrders()
        // The user may already have other orders, so the row is matched by its invoice number.
        val row = rows(view(R.id.rvMyOrders)).first { it.text(R.id.tvBillNum) == "Invoice no.: $id" }
        // Two Gold Hoops are expected to total 170.000, that is 85 each.
        assertEquals("Total: 170.000", row.text(R.id.tvTotalPrice))
        assertEquals("Payment: Cash on delivery", row.text(R.id.tvPayment))

        row.performClick()
        settle { screen is OrderDetailsFragment && view<View>(R.id.orderDetails).visibility == View.VISIBLE }
        assertEquals("Name: Sara Ahmad", text(R.id.tvUserName))
        // On the details screen the tvTotalPrice view is expected to carry the invoice number, and
        // tvTotal the amount.
        assertEquals("Invoice no.: $id", text(R.id.tvTotalPrice))
        assertEquals("170.000", text(R.id.tvTotal))
        val line = rows(view<RecyclerView>(R.id.rvOrderProducts)).single()
        assertEquals("Product: Gold Hoops", line.text(R.id.tvProductName))
        assertEquals("Quantity: 2", line.text(R.id.tvProductCount))
    }

    @Test
    fun aUserWithoutOrdersSeesTheEmptyState() {
        // nanoTime makes the email unique on each run, so registration is not refused as a
        // duplicate. The phone gets up to eight digits after 965 for the same reason.
        val email = "orders${System.nanoTime()}@example.com"
        post("register", "name" to "Noor", "email" to email, "phone" to "965${System.nanoTime() % 100000000}",
            "password" to "Secret123", "password_confirmation" to "Secret123")
        signIn(email)
        openMyOrders()
        assertEquals(app.getString(R.string.noOrder), text(R.id.tvError))
        assertEquals(0, view<RecyclerView>(R.id.rvMyOrders).adapter!!.itemCount)
    }
}
