/*
 * Shows Governate entries as one-line text rows by name, and passes the tapped Governate to
 * onItemClicked from BaseAdapter. The constructor list backs both the base class and
 * onBindViewHolder, which reads each row's item from it by position.
 */
package com.app.alghaida.presentation.checkout.adapter

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.domain.remote.response.cart.Governate

import java.util.ArrayList

class GovernerateAdapter(private val governate: ArrayList<Governate>) :
    BaseAdapter<Governate>(governate) {

    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(getView(parent, R.layout.item_text))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(governate[position])

    }

    inner class ViewHolder(val item: View) : BaseViewHolder<Governate>(item) {
        private val context = item.context
        /**
         * Looked up once per holder and reused across binds. The item_text layout must contain a
         * view with id tvTiming, or setting its text in bind fails.
         */
        private val tvTiming = item.findViewById<AppCompatTextView>(R.id.tvTiming)

        override fun bind(data: Governate) {
            tvTiming.text = data.name
            item.setOnClickListener { onItemClicked?.onItemClickListener(it, data) }
        }
    }
}
