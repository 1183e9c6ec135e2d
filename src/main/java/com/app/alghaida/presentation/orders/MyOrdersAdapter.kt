/*
 * Shows each Order as a row from item_my_orders, filling bill number, date, total, payment type
 * and status into formatted string resources. Rows are taken by position from the constructor
 * list, and every holder is cast to the local ViewHolder. A click on a row passes the view and its
 * Order to the adapter's listener, if one is set.
 */
package com.app.alghaida.presentation.orders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.domain.remote.response.orders.Order

class MyOrdersAdapter(private val myOrders: ArrayList<Order>) : BaseAdapter<Order>(myOrders) {

    /**
     * viewType is ignored, since only one row layout exists.
     */
    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(getView(parent, R.layout.item_my_orders))

    /**
     * The cast is valid because setItem creates only this ViewHolder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(myOrders[position])
    }

    /**
     * Finds its five text views once, so bind only assigns text.
     */
    inner class ViewHolder(val item: View) : BaseViewHolder<Order>(item) {

        private val context: Context = item.context
        private val tvBillNum: AppCompatTextView = item.findViewById(R.id.tvBillNum)
        private val tvBillDate: AppCompatTextView = item.findViewById(R.id.tvBillDate)
        private val tvTotalPrice: AppCompatTextView = item.findViewById(R.id.tvTotalPrice)
        private val tvPayment: AppCompatTextView = item.findViewById(R.id.tvPayment)
        private val tvCase: AppCompatTextView = item.findViewById(R.id.tvCase)

        override fun bind(data: Order) {
            // Only the id is converted to a string. The other fields are passed straight into
            // their format strings.
            tvBillNum.text = context.getString(R.string.billNum, data.id.toString())
            tvBillDate.text = context.getString(R.string.billDate, data.date)
            tvTotalPrice.text = context.getString(R.string.totalPrice, data.total)
            tvPayment.text = context.getString(R.string.payment, data.payType)
            tvCase.text = context.getString(R.string.casePayment, data.status)
            // Re-set on every bind so that a recycled row reports its current order.
            item.setOnClickListener { onItemClicked?.onItemClickListener(it, data) }
        }
    }
}
