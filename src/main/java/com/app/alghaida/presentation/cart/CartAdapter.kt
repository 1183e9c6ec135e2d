/*
 * Shows each product in the cart as a row with its image, name, price, optional size and count.
 * Every tap on the row or on its delete, minus or plus icon goes to one shared item-click
 * listener. Holders are created from item_cart_product and bound to the product at the holder's
 * position in the list given to the constructor. The listener receives the tapped view together
 * with the product, so whoever registers it tells the actions apart by that view.
 */
package com.app.alghaida.presentation.cart

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.data.utils.extensions.gone
import com.app.alghaida.data.utils.extensions.load
import com.app.alghaida.domain.remote.response.home.ProductItem

class CartAdapter(private val product: ArrayList<ProductItem>) :
    BaseAdapter<ProductItem>(product) {
    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(getView(parent, R.layout.item_cart_product))
    }

    /**
     * Reads from the list held in product, so bind sees whatever that list holds at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(product[position])
    }

    internal inner class ViewHolder(val item: View) :
        BaseViewHolder<ProductItem?>(item) {
        private val context = item.context
        private val ivProductImg: AppCompatImageView = item.findViewById(R.id.ivProduct)
        private val tvProductName: AppCompatTextView = item.findViewById(R.id.tvProductName)
        private val tvProductPrice: AppCompatTextView = item.findViewById(R.id.tvProductPrice)
        private val tvProductSize: AppCompatTextView = item.findViewById(R.id.tvProductSize)
        private val ivDelete: AppCompatImageView = item.findViewById(R.id.ivDelete)
        private val ivMinus: AppCompatImageView = item.findViewById(R.id.ivMinus)
        private val ivPlus: AppCompatImageView = item.findViewById(R.id.ivPlus)
        private val tvCount: AppCompatTextView = item.findViewById(R.id.tvCount)

        override fun bind(data: ProductItem?) {
            // The non-null assertion makes a null item throw here, and the image is loaded with a
            // corner radius of 25.
            ivProductImg.load(data!!.image, radius = 25)
            tvProductName.text = data.name
            tvProductPrice.text = String.format(context.getString(R.string.price), data.price)
            // An empty size string hides the size line; any other value is formatted into the
            // sizeCart text.
            if (data.size == "")
                tvProductSize.gone()
            else
                tvProductSize.text = String.format(context.getString(R.string.sizeCart), data.size)

            tvCount.text = data.count.toString()

            // All four listeners pass the same product and differ only in the view handed over,
            // which the listener uses to choose the action.
            item.setOnClickListener {
                onItemClicked?.onItemClickListener(it, data)
            }

            ivDelete.setOnClickListener {
                onItemClicked?.onItemClickListener(it, data)
            }

            ivMinus.setOnClickListener {
                onItemClicked?.onItemClickListener(it, data)
            }

            ivPlus.setOnClickListener {
                onItemClicked?.onItemClickListener(it, data)
            }
        }
    }
}
