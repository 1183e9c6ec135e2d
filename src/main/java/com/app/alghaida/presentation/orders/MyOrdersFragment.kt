/*
 * Shows the orders screen. It sets the toolbar title, logs a tracking event, shows a loader,
 * builds the empty list adapter and then asks the view model for orders. Success and error arrive
 * through two LiveData observers, and both paths dismiss the loader. An empty or missing list
 * shows the no-data screen and also clears the adapter. Tapping an order opens
 * orderDetailsFragment with that order's id.
 */
package com.app.alghaida.presentation.orders

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.core.BaseRsm
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.extensions.linearLayoutManager
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.domain.remote.response.orders.Order
import com.app.alghaida.domain.remote.response.orders.Orders
import com.app.alghaida.presentation.main.MainActivity
import kotlinx.android.synthetic.main.fragment_my_orders.*

class MyOrdersFragment : BaseFragment<MyOrdersViewModel>(
    R.layout.fragment_my_orders,
    MyOrdersViewModel::class.java
) {

    private lateinit var myOrdersAdapter: MyOrdersAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.myOrders))
        Events.myOrders.onTrackEventClick()

        showInnerLoading()
        // Must come before the request and the observers, because onChanged uses the lateinit
        // adapter.
        initOrders()
        viewModel.getMyOrders()
        // LiveData keeps its latest value, so a result set before this registration is still
        // delivered once the view lifecycle is active.
        viewModel.myOrdersSuccessResponse.observe(
            viewLifecycleOwner,
            object : Observer<BaseRsm<Orders>> {
                override fun onChanged(response: BaseRsm<Orders>) {
                    // When data is null the list is left alone and only the loader is dismissed.
                    response.data?.let { data ->
                        if (data.orders.isNullOrEmpty())
                            showError(
                                R.drawable.ic_no_data,
                                getString(R.string.noOrder),
                                false
                            ) {}

                        // Null orders become an empty list, so the adapter is cleared in that case
                        // too.
                        myOrdersAdapter.updateItems(data.orders ?: arrayListOf())
                    }
                    dismissInnerLoading()
                }
            }
        )
        viewModel.myOrdersErrorResponse.observe(
            viewLifecycleOwner,
            object : Observer<String> {
                // The error text is ignored, and only the loader is removed.
                override fun onChanged(t: String) {
                    dismissInnerLoading()
                }
            }
        )
    }

    private fun initOrders() {
        myOrdersAdapter = MyOrdersAdapter(arrayListOf())
        rvMyOrders.linearLayoutManager()
        rvMyOrders.adapter = myOrdersAdapter
        myOrdersAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<Order> {
            override fun onItemClickListener(view: View, model: Order) {
                // The destination has to read the id under the same "orderId" key.
                navController.navigate(
                    R.id.orderDetailsFragment,
                    bundleOf("orderId" to model.id)
                )
            }
        })
    }

}
