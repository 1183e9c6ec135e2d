/*
 * Lists City entries as one-line text rows showing each name. Tapping a row hands that City to the
 * onItemClicked listener inherited from BaseAdapter. Rows are read from the constructor list,
 * which is the same list handed to the base class.
 */
package com.app.alghaida.presentation.checkout.adapter

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.domain.remote.response.cart.City

import java.util.ArrayList

class CityAdapter(private val city: ArrayList<City>) :
    BaseAdapter<City>(city) {

    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(getView(parent, R.layout.item_text))

    /**
     * The cast holds because setItem creates only this ViewHolder. Position indexes the
     * constructor list, so it must stay in step with the base adapter's count.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(city[position])

    }

    inner class ViewHolder(val item: View) : BaseViewHolder<City>(item) {
        private val context = item.context
        private val tvTiming = item.findViewById<AppCompatTextView>(R.id.tvTiming)

        override fun bind(data: City) {
            tvTiming.text = data.name
            item.setOnClickListener { onItemClicked?.onItemClickListener(it, data) }
        }
    }
}
