/*
 * Binds each ProductItem of an order to a row built from item_order_products, filling its count,
 * name and, if present, size through formatted string resources. The adapter takes items by
 * position from the list it was built with, and casts every holder to its own ViewHolder. Each
 * bind sets a new click handler that passes the row view and its item to the registered listener,
 * if there is one.
 */
package com.app.alghaida.presentation.orderDetails

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.data.utils.extensions.invisible
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.domain.remote.response.home.ProductItem

class OrdersProductsAdapter(private val product: ArrayList<ProductItem>) :
    BaseAdapter<ProductItem>(product) {

    /**
     * Every view type gets the same row layout, so viewType is ignored.
     */
    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(getView(parent, R.layout.item_order_products))

    /**
     * The cast holds only because setItem makes this ViewHolder for every row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(product[position])
    }

    /**
     * Looks up its three text views once, then reuses them on every bind.
     */
    inner class ViewHolder(val item: View) : BaseViewHolder<ProductItem>(item) {

        private val context: Context = item.context
        private val tvProductName: AppCompatTextView = item.findViewById(R.id.tvProductName)
        private val tvProductCount: AppCompatTextView = item.findViewById(R.id.tvProductCount)
        private val tvProductSize: AppCompatTextView = item.findViewById(R.id.tvProductSize)

        override fun bind(data: ProductItem) {
            // The count is turned into text before it goes into the orderCount format.
            tvProductCount.text = context.getString(R.string.orderCount, data.count.toString())
            tvProductName.text = context.getString(R.string.orderProductName, data.name)
            // Null and empty sizes both count as no size. Rows are recycled, so the else branch
            // must hide a view that an earlier item may have shown.
            if (!data.size.isNullOrEmpty()) {
                tvProductSize.text = context.getString(R.string.orderProductSize, data.size)
                tvProductSize.visible()
            } else
                tvProductSize.invisible()
            // Each bind replaces the previous item's listener, so a click reports this row's data.
            // With no listener set, the ?. call does nothing.
            item.setOnClickListener { onItemClicked?.onItemClickListener(it, data) }
        }
    }
}
