/*
 * Shows the user's notifications in a list. On view creation it sets the toolbar title, tracks the
 * notification event, shows the inner loading state, builds the adapter and asks the view model to
 * load. The success observer hides loading and replaces the adapter's rows with the response's
 * notification data. The error observer only hides loading.
 */
package com.app.alghaida.presentation.notification

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.extensions.linearLayoutManager
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.presentation.main.MainActivity

class MyNotificationFragment :
    BaseFragment<MyNotificationViewModel>(R.layout.fragment_my_notifications, MyNotificationViewModel::class.java) {
    private lateinit var notificationsAdapter: NotificationsAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.notifications))
        Events.notification.onTrackEventClick()
        showInnerLoading()
        // This must run before the observers are registered, because the success observer calls
        // updateItems on the lateinit notificationsAdapter.
        initNotifications()
        viewModel.getNotifications()

        viewModel.myNotificationsSuccessResponse.observe(viewLifecycleOwner) {
            dismissInnerLoading()
            // If the response has no data, the list is left unchanged, but loading has already
            // been dismissed.
            it.data?.let {
                notificationsAdapter.updateItems(it.notifications.data)

            }
        }

        viewModel.myNotificationsErrorResponse.observe(viewLifecycleOwner) {
            dismissInnerLoading()
        }
    }

    private fun initNotifications() {
        notificationsAdapter = NotificationsAdapter(ArrayList())
        // The list view in this layout has the id rvMyOrders.
        requireView().findViewById<RecyclerView>(R.id.rvMyOrders).linearLayoutManager()
        requireView().findViewById<RecyclerView>(R.id.rvMyOrders).adapter = notificationsAdapter

    }
}
