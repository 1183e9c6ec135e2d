/*
 * Shows products as rows with an image, name, price and favourite icon, plus a second price when
 * the product is on offer. onBindViewHolder takes the ProductItem at the row's position from the
 * list shared with BaseAdapter and hands it to the holder. The holder sets every field on each
 * bind because rows are recycled. Taps on the row and on the favourite icon both go to
 * onItemClicked with the clicked view, so one listener can tell the two taps apart while getting
 * the same item.
 */
package com.app.alghaida.presentation.home.adapter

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

class ProductAdapter(private val product: ArrayList<ProductItem>) :
    BaseAdapter<ProductItem>(product) {

    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ViewHolder(getView(parent, R.layout.item_products))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(product[position])
    }

    inner class ViewHolder(val item: View) : BaseViewHolder<ProductItem>(item) {

        /**
         * Kept so bind can resolve colour resources without reaching back through the row view
         * each time.
         */
        private val context: Context = item.context
        private val ivProductImg: AppCompatImageView = item.findViewById(R.id.ivProduct)
        private val tvProductName: AppCompatTextView = item.findViewById(R.id.tvProductName)
        private val tvProductPrice: AppCompatTextView = item.findViewById(R.id.tvProductPrice)
        private val ivFavorite: AppCompatImageView = item.findViewById(R.id.ivFavorite)
        private val tvProductDiscountPrice: AppCompatTextView =
            item.findViewById(R.id.tvProductDiscountPrice)

        override fun bind(data: ProductItem) {

            ivProductImg.load(data.image)

            tvProductName.text = data.name
            tvProductPrice.text = data.price
            // favourite is an Int flag: only 1 selects the icon, and any other value such as 0
            // clears it, which also resets a recycled row.
            ivFavorite.isSelected = data.favourite == 1

            // Only the exact string "yes" counts as an offer; any other value takes the else
            // branch.
            if (data.offer == "yes") {
                // Strike-through and red colour are applied here and undone in the else branch,
                // so a recycled row does not keep them after showing an offer.
                tvProductPrice.strikeThroughTextView()
                tvProductPrice.setTextColor(ContextCompat.getColor(context, R.color.red))
                tvProductDiscountPrice.text = data.offerPrice
                tvProductDiscountPrice.visible()
            } else {
                // The and with the inverted flag clears only the strike-through bit and leaves the
                // other paint flags set.
                tvProductPrice.paintFlags = tvProductPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                tvProductPrice.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                tvProductDiscountPrice.invisible()
            }

            item.setOnClickListener {
                onItemClicked?.onItemClickListener(it, data)
            }

            // This passes ivFavorite as the view, whereas the row tap above passes the whole row
            // view.
            ivFavorite.setOnClickListener {
                onItemClicked?.onItemClickListener(it, data)
            }

        }

    }

}
