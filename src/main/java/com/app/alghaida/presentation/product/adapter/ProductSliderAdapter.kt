/*
 * Fills item_product_slider pages with a product's images, one Image per position. Each tap on a
 * page is forwarded with its Image to the adapter's onItemClicked listener.
 */
package com.app.alghaida.presentation.product.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.data.utils.extensions.load
import com.app.alghaida.domain.remote.response.productDetails.Image
import kotlinx.android.synthetic.main.item_product_slider.view.*

class ProductSliderAdapter(private val slider: ArrayList<Image>) :
    BaseAdapter<Image>(slider) {

    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(getView(parent, R.layout.item_product_slider))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(slider[position])
    }

    inner class ViewHolder(val item: View) : BaseViewHolder<Image>(item) {

        private val ivSliderImg = item.ivSliderImg

        override fun bind(data: Image) {

            // R.drawable.place_holder is passed to load together with the image address.
            ivSliderImg.load(data.image, R.drawable.place_holder)

            // Set again on every bind so that a recycled page reports the Image it shows now, not
            // one it showed before.
            item.setOnClickListener {
                onItemClicked?.onItemClickListener(it, data)
            }
        }
    }
}
