/*
 * Feeds PaymentMethod entries into the shared item_text row layout and passes the chosen method to
 * the base adapter's onItemClicked listener. setItem creates the only holder type,
 * onBindViewHolder picks the item at the row's position from the constructor list, and bind sets
 * the text and click handler.
 */
package com.app.alghaida.presentation.checkout.adapter

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.domain.remote.response.cart.PaymentMethod

import java.util.ArrayList

/**
 * Each row shows one payment method's name.
 */
class PaymentAdapter(private val paymentMethods: ArrayList<PaymentMethod>) :
    BaseAdapter<PaymentMethod>(paymentMethods) {

    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(getView(parent, R.layout.item_text))

    /**
     * The cast cannot fail as long as setItem returns only this ViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(paymentMethods[position])

    }

    inner class ViewHolder(val item: View) : BaseViewHolder<PaymentMethod>(item) {
        private val context = item.context
        private val tvTiming = item.findViewById<AppCompatTextView>(R.id.tvTiming)

        override fun bind(data: PaymentMethod) {
            tvTiming.text = data.name
            item.setOnClickListener { onItemClicked?.onItemClickListener(it, data) }
        }
    }
}
