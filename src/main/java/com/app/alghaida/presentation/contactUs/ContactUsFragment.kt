/*
 * Runs the contact-us screen: it sets the toolbar title, logs a tracking event, sets up the
 * work-time and branch lists, then asks the view model for contacts and shows loading until the
 * success or error LiveData fires. A success shows the layouts, fills both lists and keeps the
 * returned info. Taps on the call, Instagram, WhatsApp and location views then build dial, social
 * or map intents from that stored info.
 */
package com.app.alghaida.presentation.contactUs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.app.alghaida.R
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.extensions.linearLayoutManager
import com.app.alghaida.data.utils.extensions.openSocialLink
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.domain.remote.response.contact.Info
import com.app.alghaida.presentation.contactUs.adapter.BranchsAdapter
import com.app.alghaida.presentation.contactUs.adapter.WorkTimeAdapter
import com.app.alghaida.presentation.main.MainActivity
import kotlinx.android.synthetic.main.fragment_contact_us.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class ContactUsFragment(
    ) : BaseFragment<ContactUsViewModel>(R.layout.fragment_contact_us ,ContactUsViewModel::class.java),
    View.OnClickListener {

    private lateinit var workTimeAdapter: WorkTimeAdapter
    private lateinit var branchsAdapter: BranchsAdapter
    /**
     * Set only when a success response carries non-null info, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var info: Info

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.contactUs))
        Events.contacts.onTrackEventClick()

        // Adapters must exist before the observers below run, because the success handler calls
        // updateItems on them.
        initWorkTime()
        initBranch()

        showLoading()
        viewModel.getContacts()
        viewModel.contactUsSuccessResponse.observe(viewLifecycleOwner, {
            dismissLoading()
            // A response with null data just hides the loading and leaves the layouts and lists as
            // they are.
            it.data?.let { contact->
                topLayout.visible()
                contactLayout.visible()
                // Null lists become empty lists, so the adapters are always given a list.
                workTimeAdapter.updateItems(contact.workTimes ?: arrayListOf())
                branchsAdapter.updateItems(contact.branches ?: arrayListOf())
                contact.info?.let { info = it }
            }
        })
        viewModel.contactUsErrorResponse.observe(viewLifecycleOwner, {
            dismissLoading()
            // The error string is shown as the alert message, and OK only closes the dialog.
            requireActivity().alert(Appcompat, it) {
                positiveButton(R.string.common_ok) {
                    it.dismiss()
                }
            }.show()

        })
        tvCall.setOnClickListener(this)
        tvInsta.setOnClickListener(this)
        tvWhatsApp.setOnClickListener(this)
        tvLocation.setOnClickListener(this)

    }

    private fun initWorkTime() {
        workTimeAdapter = WorkTimeAdapter(arrayListOf())
        rvWorkTime.linearLayoutManager()
        rvWorkTime.adapter = workTimeAdapter
    }

    private fun initBranch() {
        branchsAdapter = BranchsAdapter(arrayListOf())
        rvBranch.linearLayoutManager()
        rvBranch.adapter = branchsAdapter
    }

    override fun onClick(v: View?) {
        when(v){
            tvCall->{
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.phone))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            // The stored phone is sent with a fixed prefix in front of it.
            tvWhatsApp-> requireActivity().openSocialLink("whatsapp", "+965${info.phone}")
            tvInsta-> requireActivity().openSocialLink("instagram", info.instagram.orEmpty())
            tvLocation ->{
                val lat = info.lat
                val lang = info.lang
                val label = getString(R.string.app_name)
                // Builds a geo URI with a labelled pin and zoom 16. With lat 29.3, lang 47.9 and
                // label L, the result is "geo:29.3,47.9?q=29.3%2C47.9(L)&z=16", since Uri.encode
                // escapes the comma but keeps the parentheses.
                val uriBegin = "geo:$lat,$lang"
                val query = "$lat,$lang($label)"
                val encodedQuery = Uri.encode(query)
                val zoom = "16"
                val uriString = "$uriBegin?q=$encodedQuery&z=$zoom"
                val uri = Uri.parse(uriString)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }

        }

    }
}
