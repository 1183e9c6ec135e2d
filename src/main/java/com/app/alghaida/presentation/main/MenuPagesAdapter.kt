/*
 * Shows each Page's title as a row from item_menu_pages and reports row clicks, with the bound
 * Page, to onItemClicked. setItem inflates the row through getView, and onBindViewHolder binds
 * pages[position].
 */
package com.app.alghaida.presentation.main

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.domain.remote.response.ads.Page

class MenuPagesAdapter(private val pages: ArrayList<Page>) :
    BaseAdapter<Page>(pages) {

    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = getView(parent, R.layout.item_menu_pages)
        return ViewHolder(view)
    }

    /**
     * The cast works only because setItem creates every holder. Indexing pages directly relies on
     * pages being the list handed to BaseAdapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(pages[position])
    }

    inner class ViewHolder(val item: View) : BaseViewHolder<Page>(item) {
        private val context: Context = item.context
        private val tvName = item.findViewById<AppCompatTextView>(R.id.tvName)

        override fun bind(data: Page) {
            tvName.text = data.title
            // The listener is set again on every bind, so a recycled row reports the Page it now
            // shows. onItemClicked is read at click time, and a click is ignored while it is null.
            item.setOnClickListener {
                onItemClicked?.let { listener -> listener.onItemClickListener(it, data) }
            }
        }
    }
}
