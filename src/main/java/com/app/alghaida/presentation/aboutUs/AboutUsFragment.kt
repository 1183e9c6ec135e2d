/*
 * Shows the about text as HTML in a single text view, from one of two sources. If the fragment
 * arguments hold a Page under "page", its content and title are shown at once. Otherwise the view
 * model fetches the about data, and the observers below fill the text or show an alert. The inner
 * loading indicator is shown first, and every path that finishes dismisses it.
 */
package com.app.alghaida.presentation.aboutUs

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.app.alghaida.R
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.data.utils.extensions.toHtml
import com.app.alghaida.domain.remote.response.ads.Page
import com.app.alghaida.presentation.main.MainActivity
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class AboutUsFragment :
    BaseFragment<AboutUsViewModel>(R.layout.fragment_about_us, AboutUsViewModel::class.java) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.about))
        showInnerLoading()
        Events.about.onTrackEventClick()

        val page = arguments?.getParcelable<Page>("page")
        if (page != null) {
            requireView().findViewById<AppCompatTextView>(R.id.tvContent).text =
                page.content.toHtml()
            (requireActivity() as MainActivity).setTitleToolbar(page.title)
            dismissInnerLoading()
        } else
            viewModel.getAbout()

        // The observers are registered on both paths, but only the else branch starts a fetch.
        viewModel.aboutUsSuccessResponse.observe(viewLifecycleOwner) {
            dismissInnerLoading()
            // If data or about is null, loading still ends and the text view keeps its layout
            // text.
            it.data?.about?.let { about ->
                requireView().findViewById<AppCompatTextView>(R.id.tvContent).text =
                    about.content.toHtml()
            }
        }

        viewModel.aboutUsErrorResponse.observe(viewLifecycleOwner) { s ->
            dismissInnerLoading()
            requireActivity().alert(Appcompat, s) { positiveButton(R.string.common_ok) { it.dismiss() } }.show()
        }
    }
}
