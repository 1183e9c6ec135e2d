/*
 * Shows WorkTime entries in a RecyclerView as item_work_time rows, each with a name and one or two
 * lines of hours. It also reports row clicks to the listener held by BaseAdapter. setItem inflates
 * the row, and onBindViewHolder takes the entry at that position from the constructor list and
 * passes it to bind.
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
import com.app.alghaida.domain.remote.response.contact.WorkTime

class WorkTimeAdapter(private val WorkTimes: ArrayList<WorkTime>) :
    BaseAdapter<WorkTime>(WorkTimes) {
    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(getView(parent, R.layout.item_work_time))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(WorkTimes[position])
    }

    inner class ViewHolder(val item: View) : BaseViewHolder<WorkTime>(item) {
        private val context: Context = item.context
        private val tvFrom = item.findViewById<AppCompatTextView>(R.id.tvFrom)
        private val tvLines = item.findViewById<AppCompatTextView>(R.id.tvLines)
        override fun bind(data: WorkTime) {
            tvFrom.text = data.name
            // The second line is appended after a newline only when it is neither null nor empty,
            // so secondLine null gives just firstLine on one line.
            tvLines.text =  data.firstLine + if(data.secondLine.isNullOrEmpty()) "" else "\n" + data.secondLine
            // The listener is read when the click happens, so if none is set by then the click
            // does nothing.
            item.setOnClickListener { onItemClicked?.onItemClickListener(it, data) }
        }

    }
}
