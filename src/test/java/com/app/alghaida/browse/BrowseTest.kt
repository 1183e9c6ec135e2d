package com.app.alghaida.browse

import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.presentation.categoryDetails.CategoryDetailsFragment
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.product.ProductDetailsFragment
import com.app.alghaida.presentation.seeMore.SeeMoreFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class BrowseTest : AppTest() {

    private fun homeOf(main: MainActivity) = main.shown().requireView().also { home ->
        settle { home.findViewById<RecyclerView>(R.id.rvCategories).adapter!!.itemCount > 0 }
    }

    private fun MainActivity.list(id: Int) = shown().requireView().findViewById<RecyclerView>(id)
        .also { rv -> settle { rv.adapter!!.itemCount > 0 } }

    @Test
    fun categoryFromHomeListsItsProductsAndOpensOne() {
        val main = launch(MainActivity::class.java).get()
        homeOf(main).findViewById<RecyclerView>(R.id.rvCategories).row(1).performClick()
        settle { main.shown() is CategoryDetailsFragment }
        val grid = main.list(R.id.rvProducts)
        assertEquals("Necklaces", main.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(listOf("Pearl Necklace", "Name Necklace"), (0..1).map { grid.row(it).text(R.id.tvProductName) })

        grid.row(1).performClick()
        settle { main.shown() is ProductDetailsFragment && main.shown().requireView().text(R.id.tvProductName) != "" }
        assertEquals("Name Necklace", main.shown().requireView().text(R.id.tvProductName))
    }

    @Test
    fun seeMoreFromHomeListsNewArrivalsAndOpensOne() {
        val main = launch(MainActivity::class.java).get()
        homeOf(main).findViewById<android.view.View>(R.id.btnSeeMore).performClick()
        settle { main.shown() is SeeMoreFragment }
        val grid = main.list(R.id.rvProducts)
        assertEquals(app.getString(R.string.newArrival), main.shown().requireView().text(R.id.tvMostSeller))
        assertEquals(8, grid.adapter!!.itemCount)
        assertEquals("Drop Earrings", grid.row(0).text(R.id.tvProductName))

        grid.row(0).performClick()
        settle { main.shown() is ProductDetailsFragment && main.shown().requireView().text(R.id.tvProductName) != "" }
        assertEquals("Drop Earrings", main.shown().requireView().text(R.id.tvProductName))
    }

    @Test
    fun seeMoreTitleFollowsTheListType() {
        for ((type, title) in listOf("most_sellers" to R.string.mostSeller, "new_collection" to R.string.newCollections)) {
            val more = open<SeeMoreFragment>(R.id.seeMoreFragment, bundleOf("type" to type)).requireView()
            val grid = more.findViewById<RecyclerView>(R.id.rvProducts)
            settle { grid.adapter!!.itemCount > 0 }
            assertEquals(app.getString(title), more.text(R.id.tvMostSeller))
        }
    }
}
