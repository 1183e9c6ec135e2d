/*
 * Shows notification Data rows from item_notifications, each with its date and its message.
 * setItem inflates the row and wraps it in ViewHolder. onBindViewHolder binds the item at that
 * position, and each bound row forwards its clicks, with its Data, to onItemClicked.
 */
package com.app.alghaida.presentation.notification

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.domain.remote.response.notification.Data

/**
 * Rows are bound from notifications by position, so it must stay the list given to BaseAdapter.
 */
class NotificationsAdapter(private val notifications: ArrayList<Data>) :
    BaseAdapter<Data>(notifications) {

    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = getView(parent, R.layout.item_notifications)
        return ViewHolder(view)
    }

    /**
     * The cast holds only because setItem is the sole creator of holders for this adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(notifications[position])
    }

    inner class ViewHolder(val item: View) : BaseViewHolder<Data>(item) {
        private val context: Context = item.context
        private val tvNotificationName = item.findViewById<AppCompatTextView>(R.id.tvNotificationName)
        private val tvNotificationDate = item.findViewById<AppCompatTextView>(R.id.tvNotificationDate)
        /**
         * The date is shown exactly as the Data supplies it, with no formatting.
         */
        override fun bind(data: Data) {
            tvNotificationDate.text = data.date
            tvNotificationName.text = data.message
            // The listener is replaced on each bind, so a recycled row reports the notification it
            // currently shows. onItemClicked is checked at click time, and a null listener leaves
            // the click unhandled.
            item.setOnClickListener {
                onItemClicked?.let { listener -> listener.onItemClickListener(it, data) }
            }

        }
    }
}
