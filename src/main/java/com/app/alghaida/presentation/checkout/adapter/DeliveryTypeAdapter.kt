/*
 * Renders local Delivery options as text rows showing each name, and forwards the tapped Delivery
 * to the adapter's onItemClicked listener if one is set. setItem inflates item_text for every view
 * type, so each row uses the same ViewHolder, which onBindViewHolder fills from the constructor
 * list.
 */
package com.app.alghaida.presentation.checkout.adapter

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.domain.local.Delivery

import java.util.ArrayList

class DeliveryTypeAdapter(private val deliveryType: ArrayList<Delivery>) :
    BaseAdapter<Delivery>(deliveryType) {

    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(getView(parent, R.layout.item_text))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(deliveryType[position])

    }

    /**
     * Inner so that bind can reach the outer adapter's onItemClicked.
     */
    inner class ViewHolder(val item: View) : BaseViewHolder<Delivery>(item) {
        private val context = item.context
        private val tvTiming = item.findViewById<AppCompatTextView>(R.id.tvTiming)

        override fun bind(data: Delivery) {
            tvTiming.text = data.name
            item.setOnClickListener { onItemClicked?.onItemClickListener(it, data) }
        }
    }
}
