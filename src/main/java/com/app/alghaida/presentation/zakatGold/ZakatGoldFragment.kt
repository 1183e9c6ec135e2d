/*
 * Collects gold weights for four calibers, asks the view model for the zakat result and shows it.
 * The first returned country goes in a header and the rest go in a two-column grid. goldPrices
 * creates the grid adapter before the observers are registered, because the success observer
 * updates it. Calculate shows the loader, and either the success observer or the error observer
 * dismisses it.
 */
package com.app.alghaida.presentation.zakatGold

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.extensions.gridLayoutManger
import com.app.alghaida.data.utils.extensions.load
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.domain.remote.response.zakat.Country
import com.app.alghaida.presentation.main.MainActivity
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class ZakatGoldFragment : BaseFragment<ZakatGoldViewModel>(R.layout.fragment_zakat_gold,ZakatGoldViewModel::class.java) {

    /**
     * These hold the last entered weight for each caliber as text, with "0" standing in for an
     * empty field.
     */
    var caliber18 = "0"
    var caliber21 = "0"
    var caliber22 = "0"
    var caliber24 = "0"
    lateinit var adapter: GoldPricesAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.zakatGold))
        Events.zakatGold.onTrackEventClick()
        // This must run first: adapter is lateinit, and the success observer would throw if it ran
        // before the adapter was assigned.
        goldPrices()
        requireView().findViewById<AppCompatButton>(R.id.btnCalculate).setOnClickListener {
            // Empty input becomes "0" so that every caliber sends a value; any other text is
            // passed on exactly as typed.
            caliber18 = requireView().findViewById<AppCompatEditText>(R.id.etCaliber18).text.toString().ifEmpty {
                "0"
            }
            caliber21 = requireView().findViewById<AppCompatEditText>(R.id.etCaliber21).text.toString().ifEmpty {
                "0"
            }
            caliber22 = requireView().findViewById<AppCompatEditText>(R.id.etCaliber22).text.toString().ifEmpty {
                "0"
            }
            caliber24 = requireView().findViewById<AppCompatEditText>(R.id.etCaliber24).text.toString().ifEmpty {
                "0"
            }
            viewModel.getZakatGold(caliber18, caliber21, caliber22, caliber24)
            // The loader is dismissed by the success or the error observer.
            showLoading()
        }
        // Shows the prices layout even when data is null, in which case the header and grid keep
        // their old contents.
        viewModel.zakatGoldSuccessResponse.observe(viewLifecycleOwner) {
            requireView().findViewById<ConstraintLayout>(R.id.pricesLayout).visible()
            val list = ArrayList<Country>()
            it.data?.let { it1 ->
                requireView().findViewById<AppCompatTextView>(R.id.tvMainCountry).text = it.data?.countries?.get(0)?.price
                requireView().findViewById<AppCompatTextView>(R.id.tvCurrency).text = it.data?.countries?.get(0)?.currency
                requireView().findViewById<AppCompatImageView>(R.id.ivMainCountry).load(it1.countries[0].image)
                // Copies the countries from index 1 onward. With three countries the grid gets
                // two; with one it gets none.
                for (i in 1 until it1.countries.size) {
                    list.add(it1.countries[i])
                }
                adapter.updateItems(list)
            }
            dismissLoading()
        }
        viewModel.zakatGoldErrorResponse.observe(viewLifecycleOwner) { s ->
            dismissLoading()
            // Shows the error text in an alert whose OK button just closes it.
            requireActivity().alert(Appcompat, s) { positiveButton(R.string.common_ok) { it.dismiss() } }.show()
        }
    }

    private fun goldPrices(){
        // The grid starts empty; rows arrive only through updateItems after a successful response.
        adapter = GoldPricesAdapter(ArrayList<Country>())
        requireView().findViewById<RecyclerView>(R.id.rvGoldPrices).gridLayoutManger(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rvGoldPrices).adapter = adapter
    }
}
