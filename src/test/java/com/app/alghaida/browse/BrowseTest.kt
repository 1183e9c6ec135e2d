/*
 * Walks through product browsing: a category from home, the see-more lists, a refused category,
 * and how the row adapters handle reused views. Navigation checks go through MainActivity.shown,
 * the nav host's current fragment. Each step waits with settle until both the destination fragment
 * and its data have arrived. Adapter checks skip the screens and bind items straight into a single
 * view holder.
 */
package com.app.alghaida.browse

import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.domain.remote.response.home.Category
import com.app.alghaida.domain.remote.response.home.ProductItem
import com.app.alghaida.presentation.categoryDetails.CategoryDetailsFragment
import com.app.alghaida.presentation.favorite.GridProductAdapter
import com.app.alghaida.presentation.home.adapter.ProductAdapter
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.orderDetails.OrdersProductsAdapter
import com.app.alghaida.presentation.product.ProductDetailsFragment
import com.app.alghaida.presentation.product.adapter.ProductAdapter as MayLikeAdapter
import com.app.alghaida.presentation.seeMore.SeeMoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class BrowseTest : AppTest() {

    /**
     * The category list filling is the signal that the home data has loaded.
     */
    private fun homeOf(main: MainActivity) = main.shown().requireView().also { home ->
        settle { home.findViewById<RecyclerView>(R.id.rvCategories).adapter!!.itemCount > 0 }
    }

    private fun MainActivity.list(id: Int) = shown().requireView().findViewById<RecyclerView>(id)
        .also { rv -> settle { rv.adapter!!.itemCount > 0 } }

    @Test
    fun categoryFromHomeListsItsProductsAndOpensOne() {
        val main = launch(MainActivity::class.java).get()
        // Row 1 is the category the assertions below expect to be Necklaces.
        homeOf(main).findViewById<RecyclerView>(R.id.rvCategories).row(1).performClick()
        settle { main.shown() is CategoryDetailsFragment }
        val grid = main.list(R.id.rvProducts)
        assertEquals("Necklaces", main.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(listOf("Pearl Necklace", "Name Necklace"), (0..1).map { grid.row(it).text(R.id.tvProductName) })

        grid.row(1).performClick()
        // The details fragment becomes current before its product is bound, so the wait also needs
        // a non-empty name.
        settle { main.shown() is ProductDetailsFragment && main.shown().requireView().text(R.id.tvProductName) != "" }
        assertEquals("Name Necklace", main.shown().requireView().text(R.id.tvProductName))
    }

    @Test
    fun refusedCategoryClosesItsLoaderAndSaysWhy() {
        // Category 99 is expected to be refused, so its loader must close and an alert must
        // explain why.
        val view = open<CategoryDetailsFragment>(R.id.categoryDetailsFragment, bundleOf("category" to Category(99, "Gone", ""))).requireView()
        // The latest dialog may still be the loading dialog, so the wait is for an AlertDialog
        // specifically.
        settle { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("This category is not available", alertMessage())
        assertFalse(view.findViewById<View>(R.id.rlLoading).isShown)
    }

    @Test
    fun seeAllBeforeAnyPricesArriveDoesNothing() {
        for (screen in listOf(R.id.seeMoreFragment, R.id.categoryDetailsFragment, R.id.productDetailsFragment))
            // Opened without arguments, no prices have loaded; the test passes as long as the See
            // all click does not throw.
            open<Fragment>(screen).requireView().findViewById<View>(R.id.btnSeeAll).performClick()
    }

    @Test
    fun recycledRowsShowEachItemsOwnPriceAndSize() {
        val parent = FrameLayout(launch(MainActivity::class.java).get())
        // The two items differ in their offer flag and in the last field, so rebinding one over
        // the other must change what the row shows.
        val plain = ProductItem(1, "Band", "", "100", "no", null, 0, 1, "")
        val offer = ProductItem(2, "Ring", "", "120", "yes", "90", 0, 1, "7")
        val adapters = listOf<BaseAdapter<ProductItem>>(
            ProductAdapter(arrayListOf(plain, offer)), GridProductAdapter(arrayListOf(plain, offer)),
            MayLikeAdapter(arrayListOf(plain, offer))
        )
        for (adapter in adapters) {
            // Binding one holder to the offer item and then to the plain one repeats what
            // RecyclerView does when it reuses a row.
            val row = adapter.onCreateViewHolder(parent, 0)
            adapter.onBindViewHolder(row, 0)
            adapter.onBindViewHolder(row, 1)
            assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.tvProductDiscountPrice).visibility)
            adapter.onBindViewHolder(row, 0)
            val price = row.itemView.findViewById<TextView>(R.id.tvProductPrice)
            // The plain item must get no strike-through and must get the primary colour back,
            // rather than keeping the offer's styling.
            assertEquals(0, price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)
            assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), price.currentTextColor)
        }
        val orders = OrdersProductsAdapter(arrayListOf(plain, offer))
        val row = orders.onCreateViewHolder(parent, 0)
        orders.onBindViewHolder(row, 0)
        orders.onBindViewHolder(row, 1)
        // For orders the reuse runs the other way: after the plain item, the next item's size must
        // become visible.
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.tvProductSize).visibility)
    }

    @Test
    fun seeMoreFromHomeListsNewArrivalsAndOpensOne() {
        val main = launch(MainActivity::class.java).get()
        homeOf(main).findViewById<android.view.View>(R.id.btnSeeMore).performClick()
        settle { main.shown() is SeeMoreFragment }
        val grid = main.list(R.id.rvProducts)
        assertEquals(app.getString(R.string.newArrival), main.shown().requireView().text(R.id.tvMostSeller))
        // The see-more list holds 8 new arrivals, while home's own list shows 6.
        assertEquals(8, grid.adapter!!.itemCount)
        assertEquals("Drop Earrings", grid.row(0).text(R.id.tvProductName))

        grid.row(0).performClick()
        settle { main.shown() is ProductDetailsFragment && main.shown().requireView().text(R.id.tvProductName) != "" }
        assertEquals("Drop Earrings", main.shown().requireView().text(R.id.tvProductName))
    }

    @Test
    fun seeMoreTitleFollowsTheListType() {
        // The type argument decides the title, so each type is opened on its own and its title
        // compared.
        for ((type, title) in listOf("most_sellers" to R.string.mostSeller, "new_collection" to R.string.newCollections)) {
            val more = open<SeeMoreFragment>(R.id.seeMoreFragment, bundleOf("type" to type)).requireView()
            val grid = more.findViewById<RecyclerView>(R.id.rvProducts)
            settle { grid.adapter!!.itemCount > 0 }
            assertEquals(app.getString(title), more.text(R.id.tvMostSeller))
        }
    }
}
