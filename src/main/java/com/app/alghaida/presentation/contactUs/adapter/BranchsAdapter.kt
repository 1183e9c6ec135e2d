/*
 * Shows a list of Branche entries in a RecyclerView, one item_branch row per entry with its name
 * and address. setItem inflates the row, and onBindViewHolder takes the entry at that position
 * from the constructor list and hands it to bind.
 */
package com.app.alghaida.presentation.contactUs.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.domain.remote.response.contact.Branche

class BranchsAdapter(private val branch: ArrayList<Branche>) :
    BaseAdapter<Branche>(branch) {
    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(getView(parent, R.layout.item_branch))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(branch[position])
    }

    /**
     * The two text views are looked up once per inflated row, so bind only sets text and fully
     * overwrites a recycled row.
     */
    inner class ViewHolder(val item: View) : BaseViewHolder<Branche>(item) {
        private val context: Context = item.context
        private val tvName = item.findViewById<AppCompatTextView>(R.id.tvName)
        private val tvAddress = item.findViewById<AppCompatTextView>(R.id.tvAddress)
        override fun bind(data: Branche) {
            tvName.text = data.name
            tvAddress.text = data.address
        }

    }
}
