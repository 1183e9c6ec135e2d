/*
 * Binds country gold-price entries into grid cells. The same list goes to the base adapter and is
 * kept here for binding. Each cell shows the price and currency joined by a space and loads the
 * country image into the flag view.
 */
package com.app.alghaida.presentation.zakatGold

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.data.utils.extensions.load
import com.app.alghaida.domain.remote.response.zakat.Country

class GoldPricesAdapter(private val countryGoldPrices: ArrayList<Country>) : BaseAdapter<Country>(countryGoldPrices) {

    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(getView(parent, R.layout.item_gold_price))
    }

    /**
     * The cast only works because setItem creates nothing but this ViewHolder. The item is read
     * straight from the list given to the constructor, not through the base adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(countryGoldPrices[position])

    }

    inner class ViewHolder(val item: View) : BaseViewHolder<Country>(item){
        private val context: Context = item.context
        private val tvGoldPrice: AppCompatTextView = item.findViewById(R.id.tvGoldPrice)
        private val ivFalg: AppCompatImageView = item.findViewById(R.id.ivFalg)
        override fun bind(data: Country) {
            // For example, price "250" with currency "SAR" shows as "250 SAR".
            tvGoldPrice.text = data.price + " " + data.currency
            ivFalg.load(data.image)
        }

    }
}
