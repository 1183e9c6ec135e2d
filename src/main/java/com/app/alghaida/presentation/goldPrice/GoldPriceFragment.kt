/*
 * Lets the user pick a gold caliber and enter a weight, then either fetch used-gold prices or send
 * a request with an attached image. onViewCreated sets the toolbar title, logs the event, builds
 * the price grid through goldPrices, registers this fragment as the click listener and observes
 * three view model streams. onClick finds out which view was tapped by comparing it with views
 * looked up by id. The fields caliber and imgRequest keep the user's choices between taps and are
 * read when a button submits. Each submit shows a loading indicator, and each observer dismisses
 * it.
 */
package com.app.alghaida.presentation.goldPrice

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.data.utils.extensions.askPermission
import com.app.alghaida.data.utils.extensions.gridLayoutManger
import com.app.alghaida.data.utils.extensions.isEmpty
import com.app.alghaida.data.utils.extensions.isHasPermission
import com.app.alghaida.data.utils.extensions.load
import com.app.alghaida.data.utils.extensions.requestBodyFromFile
import com.app.alghaida.data.utils.extensions.requestBodyFromString
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.domain.remote.response.zakat.Country
import com.app.alghaida.presentation.main.MainActivity
import com.app.alghaida.presentation.zakatGold.GoldPricesAdapter
import gun0912.tedbottompicker.TedBottomPicker
import gun0912.tedbottompicker.TedBottomSheetDialogFragment
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.positiveButton

class GoldPriceFragment :
    BaseFragment<GoldPriceViewModel>(R.layout.fragment_gold_price, GoldPriceViewModel::class.java),
    View.OnClickListener {

    /**
     * Starts as "18" to match ivCaliber18 being preselected in onViewCreated; each caliber layout
     * tap replaces it with "18", "21", "22" or "24", and this string is sent unchanged to the view
     * model.
     */
    private var caliber = "18"
    /**
     * An empty value means no image has been chosen yet; the picker callback fills it with the
     * chosen uri's path, and btnRequest will not submit while it is still empty.
     */
    private var imgRequest = ""
    /**
     * Assigned only in goldPrices, so goldPrices must run before the prices observer calls
     * updateItems on it.
     */
    lateinit var adapter: GoldPricesAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.goldPrice))
        Events.goldPrice.onTrackEventClick()

        // Called before the observers are registered, so the adapter exists by the time a prices
        // response arrives.
        goldPrices()

        requireView().findViewById<AppCompatButton>(R.id.btnRequest).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnCalculate).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.tvUploadImage).setOnClickListener(this)

        requireView().findViewById<RelativeLayout>(R.id.caliber18Layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.caliber21Layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.caliber22Layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.caliber24Layout).setOnClickListener(this)
        // Only the selection image is set here; caliber already holds the matching default.
        requireView().findViewById<AppCompatImageView>(R.id.ivCaliber18).isSelected = true

        // A successful request shows the server message, and tapping OK also pops the back stack,
        // leaving this screen.
        viewModel.requestSuccessResponse.observe(viewLifecycleOwner) { model ->
            requireContext().alert(Appcompat, model.message) {
                positiveButton(R.string.common_ok) { dialog ->
                    dialog.dismiss()
                    navController.popBackStack()
                }
            }.show()
            dismissLoading()
        }

        viewModel.zakatGoldSuccessResponse.observe(viewLifecycleOwner) { model ->
            requireView().findViewById<ConstraintLayout>(R.id.pricesLayout).visible()
            val list = arrayListOf<Country>()

            // The first country is shown on its own, the rest go to the grid
            model.data?.let {
                // Reads index 0 directly, so the response is expected to hold at least one
                // country.
                requireView().findViewById<AppCompatTextView>(R.id.tvMainCountry).text = it.countries[0].price
                requireView().findViewById<AppCompatTextView>(R.id.tvCurrency).text = it.countries[0].currency
                requireView().findViewById<AppCompatImageView>(R.id.ivMainCountry).load(it.countries[0].image)
                // Skips index 0 because that country is shown above; for example, five countries
                // put indexes 1 to 4, four items, into the grid, and a single country leaves the
                // grid empty.
                for (i in 1 until it.countries.size) {
                    list.add(it.countries[i])
                }
                adapter.updateItems(list)
            }
            dismissLoading()
        }

        // On error the loading indicator is closed and no message is shown.
        viewModel.zakatGoldErrorResponse.observe(viewLifecycleOwner) {
            dismissLoading()
        }
    }

    /**
     * Each branch compares the clicked view with a view looked up by id, so a click from any other
     * view matches no branch and does nothing.
     */
    override fun onClick(view: View?) {
        if (view == requireView().findViewById<AppCompatTextView>(R.id.tvUploadImage)) {

            // The picker opens only when both storage permissions are granted.
            if (requireActivity().isHasPermission(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                // The sheet's peek height is half the screen height, for example 960 px on a 1920
                // px tall display.
                TedBottomPicker.with(requireActivity())
                    .setTitle(getString(R.string.selectImge))
                    .setPeekHeight(resources.displayMetrics.heightPixels / 2)
                    .show(TedBottomSheetDialogFragment.OnImageSelectedListener { uri ->
                        imgRequest = uri.path.toString()
                        // The chosen image is previewed so the user can see what will be uploaded.
                        requireView().findViewById<AppCompatImageView>(R.id.ivUploadedImg).visible()
                        requireView().findViewById<AppCompatImageView>(R.id.ivUploadedImg)
                            .setImageURI(uri)
                    })
            } else {
                // Asks for both permissions with request code 999; the picker is not opened on
                // this tap, so the user has to tap again after granting.
                requireActivity().askPermission(
                    arrayOf<String?>(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), requestCode = 999
                )
            }
        } else if (view == requireView().findViewById<RelativeLayout>(R.id.caliber18Layout)) {
            // The four caliber branches act like radio buttons: exactly one caliber image is
            // marked selected, and caliber changes to match it.
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber18).isSelected = true
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber21).isSelected = false
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber22).isSelected = false
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber24).isSelected = false
            caliber = "18"
        } else if (view == requireView().findViewById<RelativeLayout>(R.id.caliber21Layout)) {
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber18).isSelected = false
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber21).isSelected = true
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber22).isSelected = false
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber24).isSelected = false
            caliber = "21"
        } else if (view == requireView().findViewById<RelativeLayout>(R.id.caliber22Layout)) {
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber18).isSelected = false
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber21).isSelected = false
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber22).isSelected = true
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber24).isSelected = false
            caliber = "22"
        } else if (view == requireView().findViewById<RelativeLayout>(R.id.caliber24Layout)) {
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber18).isSelected = false
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber21).isSelected = false
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber22).isSelected = false
            requireView().findViewById<AppCompatImageView>(R.id.ivCaliber24).isSelected = true
            caliber = "24"
        } else if (view == requireView().findViewById<AppCompatButton>(R.id.btnCalculate)) {
            // The weight is taken as raw text and passed on without being parsed as a number.
            val weight = requireView().findViewById<AppCompatEditText>(R.id.etCaliber).text.toString()
            if (weight.isEmpty()) {
                requireContext().alert(Appcompat, getString(R.string.please_enter_weight)) {
                    positiveButton(R.string.common_ok) { dialog ->
                        dialog.dismiss()
                    }
                }.show()
            } else {
                // The request is sent first, then the loading indicator is shown until an observer
                // dismisses it.
                viewModel.getUsedGoldPrices(caliber, weight)
                showLoading()
            }
        } else if (view == requireView().findViewById<AppCompatButton>(R.id.btnRequest)) {
            // The weight is checked before the image, so a missing weight is reported even when no
            // image has been chosen either.
            val weight = requireView().findViewById<AppCompatEditText>(R.id.etCaliber).text.toString()
            if (weight.isEmpty()) {
                requireContext().alert(Appcompat, getString(R.string.please_enter_weight)) {
                    positiveButton(R.string.common_ok) { dialog ->
                        dialog.dismiss()
                    }
                }.show()
            } else if (imgRequest.isEmpty()) {
                // Reached only when a weight is present but no image was picked.
                requireContext().alert(Appcompat, getString(R.string.selectImage)) {
                    positiveButton(R.string.common_ok) { dialog ->
                        dialog.dismiss()
                    }
                }.show()
            } else {
                // Caliber and weight are wrapped as string request bodies, and the stored image
                // path is turned into a file body with "image" passed to requestBodyFromFile.
                viewModel.getUsedGoldRequest(
                    caliber.requestBodyFromString(),
                    weight.requestBodyFromString(),
                    imgRequest.requestBodyFromFile("image")
                )
                showLoading()
            }
        }
    }

    /**
     * Creates the adapter with an empty list and attaches it to the recycler in a two-column grid;
     * the prices observer fills it later.
     */
    private fun goldPrices() {
        adapter = GoldPricesAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.rvGoldPrices).gridLayoutManger(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rvGoldPrices).adapter = adapter
    }
}
