/*
 * Binds a list of ProductItem into item_products rows for a RecyclerView. setItem inflates a row,
 * and onBindViewHolder passes the item at that position to the ViewHolder. The ViewHolder fills in
 * the image, name, price, favourite state and offer price, and forwards taps to the adapter's
 * onItemClicked listener. The same list goes to BaseAdapter, so positions here index the list it
 * holds.
 */
package com.app.alghaida.presentation.product.adapter

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.data.utils.extensions.invisible
import com.app.alghaida.data.utils.extensions.load
import com.app.alghaida.data.utils.extensions.strikeThroughTextView
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.domain.remote.response.home.ProductItem
import kotlinx.android.synthetic.main.item_products.view.*

class ProductAdapter(private val product: ArrayList<ProductItem>) :
    BaseAdapter<ProductItem>(product) {
    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(getView(parent, R.layout.item_products))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(product[position])
    }

    inner class ViewHolder(val item: View) : BaseViewHolder<ProductItem>(item) {
        private val context = item.context
        /**
         * Views are looked up once, when the holder is built, and reused on every bind.
         */
        private val ivProductImg = item.ivProduct
        private val tvProductName = item.tvProductName
        private val tvProductPrice = item.tvProductPrice
        private val ivFavorite = item.ivFavorite
        private val tvProductDiscountPrice = item.tvProductDiscountPrice

        override fun bind(data: ProductItem) {
            ivProductImg.load(data.image)
            tvProductName.text = data.name
            tvProductPrice.text = data.price
            // Only a value of exactly 1 marks a favourite; any other value, 0 included, clears the
            // selection.
            ivFavorite.isSelected= data.favourite==1
            // The offer branch needs exactly the string "yes"; "Yes" or "1" takes the plain-price
            // branch.
            if (data.offer == "yes") {
                tvProductPrice.strikeThroughTextView()
                tvProductPrice.setTextColor(ContextCompat.getColor(context, R.color.red))
                tvProductDiscountPrice.text = data.offerPrice
                tvProductDiscountPrice.visible()
            } else{
                // Rows are recycled, so a row that earlier showed an offer must be reset. Masking
                // with the inverted flag clears only the strike-through bit and keeps the rest,
                // and hiding the discount view drops the old offer price.
                tvProductPrice.paintFlags = tvProductPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                tvProductPrice.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                tvProductDiscountPrice.invisible()
            }
            // The favourite icon and the whole row share one listener, and the clicked View passed
            // first tells them apart. Listeners are set again on each bind so a recycled row
            // reports its current item.
            ivFavorite.setOnClickListener {
                onItemClicked?.onItemClickListener(it, data)
            }
            item.setOnClickListener {
                onItemClicked?.onItemClickListener(it, data)
            }
        }
    }
}
