/*
 * Row holder whose subclasses implement bind to fill the row from one item.
 */
package com.app.alghaida.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(item: View) : RecyclerView.ViewHolder(item) {

    abstract fun bind(data: T)
}
