/*
 * Binds ProductItem entries into item_products_grid cells showing an image, name, price and
 * favorite icon, plus a discounted price when the product is on offer. A click on the cell and a
 * click on the favorite icon both go to the same BaseAdapter listener, which receives the clicked
 * view and can tell which one was hit. bind sets every shown view on each call, which keeps a
 * recycled holder from showing the previous product's state.
 */
package com.app.alghaida.presentation.favorite

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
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

class GridProductAdapter(private val product: ArrayList<ProductItem>) :
    BaseAdapter<ProductItem>(product) {
    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(getView(parent, R.layout.item_products_grid))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(product[position])
    }

    inner class ViewHolder(val item: View) : BaseViewHolder<ProductItem>(item) {
        private val context: Context = item.context
        private val ivProductImg = item.findViewById<AppCompatImageView>(R.id.ivProduct)
        private val tvProductName = item.findViewById<AppCompatTextView>(R.id.tvProductName)
        private val tvProductPrice = item.findViewById<AppCompatTextView>(R.id.tvProductPrice)
        private val ivFavorite = item.findViewById<AppCompatImageView>(R.id.ivFavorite)
        private val tvProductDiscountPrice =
            item.findViewById<AppCompatTextView>(R.id.tvProductDiscountPrice)

        override fun bind(data: ProductItem) {
            ivProductImg.load(data.image)
            tvProductName.text = data.name
            tvProductPrice.text = data.price

            // Only favourite equal to 1 selects the icon; any other value, such as 0, unselects
            // it, and both branches run so a recycled icon is always reset.
            if (data.favourite == 1) {
                ivFavorite.isSelected = true
            } else {
                ivFavorite.isSelected = false
            }

            // Only the exact string "yes" counts as an offer. The strike-through, red color and
            // visibility are reset in the other branch, so a recycled holder does not keep them.
            if (data.offer == "yes") {
                tvProductPrice.strikeThroughTextView()
                tvProductPrice.setTextColor(ContextCompat.getColor(context, R.color.red))
                tvProductDiscountPrice.text = data.offerPrice
                tvProductDiscountPrice.visible()
            } else {
                // Masking with the inverted flag removes only the strike-through bit and leaves
                // any other paint flags as they were.
                tvProductPrice.paintFlags = tvProductPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                tvProductPrice.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                tvProductDiscountPrice.invisible()
            }


            // The cell and its icon share one listener; FavoriteFragment compares the clicked view
            // to ivFavorite to choose between a toggle and navigation.
            item.setOnClickListener { onItemClicked?.onItemClickListener(it, data) }
            ivFavorite.setOnClickListener { onItemClicked?.onItemClickListener(it, data) }
        }
    }
}
