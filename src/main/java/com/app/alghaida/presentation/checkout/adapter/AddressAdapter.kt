/*
 * Shows a list of Addresse items as single text rows, each displaying its title. A tapped row's
 * Addresse is reported through the base adapter's onItemClicked listener. setItem builds the only
 * holder type, onBindViewHolder fills it from the list given to BaseAdapter, and bind sets the
 * text and the click handler.
 */
package com.app.alghaida.presentation.checkout.adapter

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.domain.remote.response.cart.Addresse

import java.util.ArrayList

class AddressAdapter(private val addresse: ArrayList<Addresse>) :
    BaseAdapter<Addresse>(addresse) {

    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(getView(parent, R.layout.item_text))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(addresse[position])

    }

    inner class ViewHolder(val item: View) : BaseViewHolder<Addresse>(item) {
        private val context = item.context
        private val tvTiming = item.findViewById<AppCompatTextView>(R.id.tvTiming)

        override fun bind(data: Addresse) {
            tvTiming.text = data.title
            // Set again on every bind because recycled rows must report their current item. When
            // onItemClicked is null, taps are ignored.
            item.setOnClickListener { onItemClicked?.onItemClickListener(it, data) }
        }
    }
}
