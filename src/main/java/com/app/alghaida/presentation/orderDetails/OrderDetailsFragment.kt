/*
 * Shows one order's invoice. It reads orderId from the arguments, asks the view model for the
 * details and shows the loading state until success or error. On success it reveals the details
 * panel, fills the header text views through format strings and puts the order's products in the
 * list. The done button pops the back stack.
 */
package com.app.alghaida.presentation.orderDetails

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.extensions.linearLayoutManager
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.presentation.main.MainActivity

class OrderDetailsFragment :
    BaseFragment<OrderDetailsViewModel>(R.layout.fragment_order_details,OrderDetailsViewModel::class.java) {
    private lateinit var adapter: OrdersProductsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.invoiceData))
        showLoading()
        // The adapter is created before any observer can deliver, since the success observer calls
        // updateItems on the lateinit adapter.
        initProducts()
        // If there are no arguments, no request is made and neither observer fires, so the loading
        // state stays up.
        arguments?.let {
            // Bundle.getInt returns 0 when the key is missing, so order 0 would be requested.
            val orderId = it.getInt("orderId")
            viewModel.getOrderDetails(orderId)
        }
        Events.orderDetails.onTrackEventClick()
        requireView().findViewById<AppCompatButton>(R.id.btnDoneOrderDetails).setOnClickListener {
            navController.popBackStack()
        }

        viewModel.orderDetailsSuccessResponse.observe(viewLifecycleOwner) {
            // The panel is made visible on every success, even when data or order is null. In that
            // case the text views keep whatever the layout gave them.
            requireView().findViewById<LinearLayoutCompat>(R.id.orderDetails).visible()
            it.data?.let {
                it.order?.let { order ->
                    requireView().findViewById<AppCompatTextView>(R.id.tvUserName).text = getString(R.string.userName,order.customerName)
                    requireView().findViewById<AppCompatTextView>(R.id.tvBillDate).text = getString(R.string.billDate,order.date)
                    requireView().findViewById<AppCompatTextView>(R.id.tvTotalPrice).text = getString(R.string.billNum,order.id.toString())
                    requireView().findViewById<AppCompatTextView>(R.id.tvPhoneNumber).text = getString(R.string.phoneNumber,order.customerPhone)
                    requireView().findViewById<AppCompatTextView>(R.id.tvAddress).text = getString(R.string.addressText,order.address)
                    requireView().findViewById<AppCompatTextView>(R.id.tvTiming).text = getString(R.string.timingTxt,order.time)
                    requireView().findViewById<AppCompatTextView>(R.id.tvDelivery).text = getString(R.string.deliveryTxt,order.delivery)
                    requireView().findViewById<AppCompatTextView>(R.id.tvPayment).text = getString(R.string.payment,order.payType)
                    requireView().findViewById<AppCompatTextView>(R.id.tvTotalAmount).text = getString(R.string.totalPrice,order.totalPrice)
                    requireView().findViewById<AppCompatTextView>(R.id.tvDeliveryCost).text = getString(R.string.deliveryCostTxt,order.delivery)
                    requireView().findViewById<AppCompatTextView>(R.id.tvOrderType).text = getString(R.string.orderTxt,order.orderType)
                    // Total and discount are shown as raw strings, without a format resource.
                    requireView().findViewById<AppCompatTextView>(R.id.tvTotal).text = order.totalAmount
                    requireView().findViewById<AppCompatTextView>(R.id.tvCopoun).text = order.discount
                    // A null product list clears the adapter instead of keeping older rows.
                    adapter.updateItems(order.products ?: arrayListOf())


                }
            }

            // Loading is dismissed after the views are filled, whether or not the response carried
            // an order.
            dismissLoading()
        }

        viewModel.orderDetailsErrorResponse.observe(viewLifecycleOwner) {
            dismissLoading()
        }
    }

    private fun initProducts() {
        adapter = OrdersProductsAdapter(ArrayList())
        // setHasFixedSize tells RecyclerView that changes to the adapter's contents will not
        // change the list's own size.
        requireView().findViewById<RecyclerView>(R.id.rvOrderProducts).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvOrderProducts).linearLayoutManager()
        requireView().findViewById<RecyclerView>(R.id.rvOrderProducts).adapter = adapter  }

}
