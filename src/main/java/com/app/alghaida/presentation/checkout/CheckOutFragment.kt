/*
 * Runs the checkout screen. It collects the order choices through bottom-sheet pickers, a date
 * picker and text fields, checks them, and sends a NewOrder through the view model. The view
 * model's answer either shows a status overlay or opens the payment page. The picker callbacks
 * write shared fields (orderType, payType, dateOrder, timeOrder, the ids and deliveryCost) that
 * validation and the checkout tap read, and the coupon and address callbacks recompute the total
 * LiveData that tvTotal shows. onViewCreated must build the dialogs before any tap, and the city
 * dialog exists only after a governorate has been picked.
 */
package com.app.alghaida.presentation.checkout

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseFragment
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.Events
import com.app.alghaida.data.utils.onTrackEventClick
import com.app.alghaida.data.utils.extensions.gone
import com.app.alghaida.data.utils.extensions.isCivilIdValid
import com.app.alghaida.data.utils.extensions.isValidEmail
import com.app.alghaida.data.utils.extensions.linearLayoutManager
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.domain.local.Delivery
import com.app.alghaida.domain.remote.request.NewOrder
import com.app.alghaida.domain.remote.response.cart.Addresse
import com.app.alghaida.domain.remote.response.cart.Cart
import com.app.alghaida.domain.remote.response.cart.City
import com.app.alghaida.domain.remote.response.cart.Governate
import com.app.alghaida.domain.remote.response.cart.PaymentMethod
import com.app.alghaida.domain.remote.response.cart.Time
import com.app.alghaida.presentation.checkout.adapter.AddressAdapter
import com.app.alghaida.presentation.checkout.adapter.CityAdapter
import com.app.alghaida.presentation.checkout.adapter.DeliveryTypeAdapter
import com.app.alghaida.presentation.checkout.adapter.GovernerateAdapter
import com.app.alghaida.presentation.checkout.adapter.PaymentAdapter
import com.app.alghaida.presentation.checkout.adapter.TimingAdapter
import com.app.alghaida.presentation.main.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.bottom_sheet_layout.view.*
import kotlinx.android.synthetic.main.fragment_check_out.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

/**
 * The base class is given the layout and the view-model class through its constructor. The
 * fragment is also its own click listener, and onClick dispatches on which view was tapped.
 */
class CheckOutFragment :
    BaseFragment<CheckOutViewModel>(R.layout.fragment_check_out, CheckOutViewModel::class.java),
    View.OnClickListener {

    /**
     * Assigned in onViewCreated. It stores the confirmed day in myCalendar and then formats it
     * through updateLabel.
     */
    private lateinit var datePicker: DatePickerDialog.OnDateSetListener
    /**
     * Keeps the last confirmed date and is the value the date picker opens on. It starts as the
     * moment the fragment was created.
     */
    private val myCalendar = Calendar.getInstance()
    private lateinit var deliveryTypeDialog: BottomSheetDialog
    private lateinit var paymentDialog: BottomSheetDialog
    private lateinit var timeDialog: BottomSheetDialog
    private lateinit var governateDialog: BottomSheetDialog
    private lateinit var addressDialog: BottomSheetDialog
    /**
     * Rebuilt from the chosen governorate's cities on every governorate pick. Until the first pick
     * it is uninitialized, which the btnRegion branch checks with isInitialized.
     */
    lateinit var cityDialog: BottomSheetDialog
    /**
     * The parcelable passed under the "item" argument. When it is null, every picker list falls
     * back to an empty list.
     */
    private var cart: Cart? = null
    /**
     * For cityId, governateId and addressId, 0 means nothing has been chosen yet, and validation
     * reads 0 as missing.
     */
    private var cityId = 0
    private var governateId = 0
    private var addressId = 0
    /**
     * payType, dateOrder, timeOrder and orderType are filled only by picker callbacks. An empty
     * string means not yet chosen and makes validation fail.
     */
    private var payType = ""
    private var dateOrder = ""
    private var timeOrder = ""
    private var orderType = ""
    /**
     * The form values below are copied, trimmed, from their text fields at the start of each
     * validation call, so they match what was typed when checkout was tapped.
     */
    private var name = ""
    private var phone = ""
    private var email = ""
    private var block = ""
    private var avenue = ""
    private var street = ""
    private var building = ""
    private var floor = ""
    private var flat = ""
    /**
     * Set only when the coupon request succeeds, from the discount field's text at that moment. It
     * is sent with the order.
     */
    private var promoCode = ""

    /**
     * The guest's ID number, read and checked in validation.
     */
    private var idNumber = ""

    /**
     * The sum of the cart products, computed by PowerPreference.cart.getTotal. It is the base of
     * every total recomputation and the revenue reported on success.
     */
    var productTotal = 0.0

    /**
     * The delivery cost of the saved address picked last. It is kept so that a later address pick
     * or a coupon can swap it inside the total.
     */
    private var deliveryCost = 0.0

    /**
     * The grand total shown in tvTotal. Its observer renders every change, so the total is updated
     * only by setting this value.
     */
    private var total: MutableLiveData<Double> = MutableLiveData()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument leaves cart null, and the lines below then use empty lists.
        cart = arguments?.getParcelable("item")
        (requireActivity() as MainActivity).setTitleToolbar(getString(R.string.checkOut))
        Events.checkout.onTrackEventClick()
        // With no cart, an empty list is summed.
        productTotal = PowerPreference.cart.getTotal(cart?.products ?: ArrayList())
        // This seeds the LiveData, so the observer registered at the end shows the total once the
        // view starts.
        total.value = productTotal + deliveryCost
        // For a product total of 20.0, the text is 20.0 followed by the cart's currency.
        val subTotal = "$productTotal ${cart?.currency}"
        tvSubTotal.text = subTotal
        tvTotal.text = subTotal
        // The discount starts at zero and is updated by applying a coupon; the delivery cost is the
        // kept address's (zero until one is chosen), also when the view is built again.
        tvDeliveryCost.text = String.format(getString(R.string.currencyKW), deliveryCost)
        tvDiscount.text = String.format(getString(R.string.currencyKW), 0.0)
        // Two fixed delivery types. Their value strings "pickup" and "delivery" are what orderType
        // stores and what validation and the delivery callback compare against.
        deliveryTypeDialog = initRvDeliveryDialog(
            arrayListOf(
                Delivery(
                    "pickup",
                    getString(R.string.pickup)
                ),
                Delivery(
                    "delivery",
                    getString(R.string.delivery)
                )
            )
        )
        // Each picker dialog is built once here from the cart's lists, so the taps in onClick only
        // show them.
        paymentDialog = initRvPaymentDialog(cart?.paymentMethod ?: ArrayList())

        timeDialog = initRvTimingDialog(cart?.times ?: ArrayList())

        governateDialog = initRvGovernateDialog(cart?.governates ?: ArrayList())

        addressDialog = initRvMyAddressDialog(cart?.addresses ?: ArrayList())

        // Runs when the user confirms a day. The month arrives zero-based, as Calendar expects, so
        // it is stored without change.
        datePicker =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                myCalendar.set(Calendar.YEAR, year)
                myCalendar.set(Calendar.MONTH, monthOfYear)
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateLabel()
            }
        // All of these taps go to onClick below.
        etDate.setOnClickListener(this)
        btnTiming.setOnClickListener(this)
        btnPayment.setOnClickListener(this)
        btnCheckOut.setOnClickListener(this)
        btnDelivery.setOnClickListener(this)
        btnGovernerate.setOnClickListener(this)
        btnRegion.setOnClickListener(this)
        ivExpand.setOnClickListener(this)
        btnAddress.setOnClickListener(this)
        btnCoupon.setOnClickListener(this)


        // Logged-in users pick a saved address and skip the guest data area and personal fields.
        // Guests get the manual entry area and personal fields but no saved-address picker.
        if (PowerPreference.isUser()) {
            dataArea.gone()
            personalLayout.gone()
            dividerCouponSection.gone()
            addressInformation.visible()
            selectAddressLayout.visible()
            dividerSecondSection.visible()
        } else {
            dataArea.visible()
            personalLayout.visible()
            addressInformation.gone()
            selectAddressLayout.gone()
            dividerSecondSection.gone()
            dividerCouponSection.visible()
        }
        // A failed checkout shows the overlay with the server message. Its button only hides the
        // overlay and leaves the form as filled, so the user can try again.
        viewModel.checkOutErrorResponse.observe(viewLifecycleOwner, {
            dismissLoading()
            checkOutStatusLayout.visible()
            tvMessage.text = it
            ivImgStatus.setImageResource(R.drawable.ic_uncompleted_transaction)
            tvMessage.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            btnAction.setBackgroundResource(R.drawable.border_corner_gold_bell)
            btnAction.text = getString(R.string.dismissOrder)
            btnAction.setOnClickListener {
                checkOutStatusLayout.gone()
            }
        })

        // A failed coupon only shows the message; promoCode and the total keep their earlier
        // values.
        viewModel.checkOutCopounErrorResponse.observe(viewLifecycleOwner, {
            tvCopounMessage.visible()
            tvCopounMessage.text = it
            tvCopounMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        })

        viewModel.checkOutCoupon.observe(viewLifecycleOwner, {
            tvCopounMessage.visible()
            // The code is read from the field when the answer arrives, not when the coupon button
            // was tapped.
            promoCode = etDiscountCode.text.toString()
            tvCopounMessage.text = it.message
            tvCopounMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            it.data?.let { checkOutCoupon ->
                val newTotal = productTotal - (checkOutCoupon.discount?.amount ?: 0) + deliveryCost
                total.value = newTotal
                tvDiscount.text =
                    "${checkOutCoupon.discount?.amount} ${checkOutCoupon.currency}"

            }

        })

        viewModel.checkOutSuccessResponse.observe(viewLifecycleOwner, {
            dismissLoading()
            // A success is handled only while the view is resumed, and otherwise is dropped after
            // the loading dismissal. A value handed to a fresh observer while the view is only
            // started, such as when the view is rebuilt, therefore does not repeat the steps
            // below.
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it.data?.let { checkOut ->
                    if (checkOut.paymentLink.isNullOrEmpty()) {
                        PowerPreference.removeCart()
                        checkOutStatusLayout.visible()
                        tvMessage.text = it.message
                        tvMessage.setTextColor(
                            ContextCompat.getColor(
                                requireActivity(),
                                R.color.white
                            )
                        )
                        ivImgStatus.setImageResource(R.drawable.ic_completed_transaction)
                        btnAction.setBackgroundResource(R.drawable.border_corner_gold_bell)
                        btnAction.text = getString(R.string.doneOrder)
                        btnAction.setOnClickListener {
                            // Pops back to homeFragment and keeps homeFragment on the stack.
                            navController.popBackStack(R.id.homeFragment, false)
                        }
                        // The reported revenue is productTotal, before any discount and delivery
                        // cost, in "KWD".
                        val adjustEvent = AdjustEvent(Events.successPayment)
                        adjustEvent.setCallbackId(Events.successPayment)
                        adjustEvent.setRevenue(productTotal, "KWD")
                        Adjust.trackEvent(adjustEvent)
                    } else {
                        navController.navigate(
                            R.id.paymentWebViewFragment,
                            bundleOf(
                                "paymentLink" to checkOut.paymentLink,
                                "productTotal" to productTotal
                            )
                        )
                    }
                }
            }


        })

        // Every total change is shown with the cart currency.
        total.observe(viewLifecycleOwner, {
            tvTotal.text = "$it ${cart?.currency}"
        })


    }


    override fun onClick(v: View?) {
        // The branches compare the tapped view by reference with the layout's views.
        when (v) {
            btnCoupon -> {
                // An empty code shows an alert and sends nothing. Otherwise only the code and the
                // cart products are sent, and the answer arrives through the coupon observers.
                if (etDiscountCode.text.toString().isEmpty())
                    requireActivity().alert(Appcompat, getString(R.string.enterCode)) {
                        positiveButton(R.string.common_ok) {
                            it.dismiss()
                        }
                    }.show()
                else
                    viewModel.checkOutCopoun(
                        NewOrder(
                            etDiscountCode.text.toString(),
                            products= PowerPreference.cart.products
                        )
                    )
            }

            etDate -> {

                // Opens on the date held in myCalendar.
                val dialog =
                    DatePickerDialog(
                        requireContext(), datePicker, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)
                    )
                // The minimum is the same time tomorrow minus one second, so the earliest
                // selectable day is tomorrow. Example: opened at 14:00, the minimum is 13:59:59
                // the next day, and today is disabled.
                val date = Calendar.getInstance()
                date.time = Date()
                date.add(Calendar.DATE, 1)
                dialog.datePicker.minDate = date.time.time - 1000
                dialog.show()

            }

            btnPayment -> {
                paymentDialog.show()
            }

            btnAddress -> {
                // An empty address list opens the manual entry area instead of the picker. A null
                // list (no cart) is not equal to 0, so the empty picker is shown instead.
                if (cart?.addresses?.size == 0) {
                    dataArea.visible()
                    ivExpand.setImageResource(R.drawable.ic_minus)
                    return
                } else addressDialog.show()
            }

            // Toggles the manual entry area: plus icon when it is closed, minus when it is open.
            // Whether it is open also decides the governorate and city check in validation.
            ivExpand -> {
                if (dataArea.isVisible) {
                    dataArea.gone()
                    ivExpand.setImageResource(R.drawable.ic_plus)
                } else {
                    dataArea.visible()
                    ivExpand.setImageResource(R.drawable.ic_minus)
                }
            }

            btnTiming -> {
                timeDialog.show()
            }

            btnDelivery -> {
                deliveryTypeDialog.show()
            }

            btnGovernerate -> {
                governateDialog.show()
            }


            // The city picker exists only after a governorate was picked, because that callback
            // builds it.
            btnRegion -> {
                if (this::cityDialog.isInitialized)
                    cityDialog.show()
                else requireActivity().alert(getString(R.string.please_select_governerate_first)) {
                    positiveButton(R.string.common_ok) {
                        it.dismiss()
                    }
                }.show()

            }

            btnCheckOut -> {
                // validation refreshes the form fields before the order is built from them. The
                // loading indicator shown here is dismissed by the success or error observer.
                if (validation()) {
                    showLoading()
                    viewModel.checkOutCart(
                        NewOrder(
                            promoCode = promoCode,
                            payType = payType,
                            date = dateOrder,
                            time = timeOrder,
                            orderType = orderType,
                            name = name,
                            email = email,
                            phone = phone,
                            governateId = governateId,
                            addressId = addressId,
                            cityId = cityId,
                            block = block,
                            avenue = avenue,
                            street = street,
                            building = building,
                            floor = floor,
                            flat = flat,
                            products = PowerPreference.cart.products
                        )

                    )
                }

            }

        }
    }

    /**
     * Copies the fields, then runs the checks in a fixed order: the first failure shows its
     * message and returns false. The guest checks are skipped for logged-in users, so a user with
     * an empty name passes.
     */
    private fun validation(): Boolean {
        name = etGuestName.text.toString().trim()
        email = etGuestEmail.text.toString().trim()
        phone = etGuestPhone.text.toString().trim()
        block = etBlock.text.toString().trim()
        avenue = etAvenu.text.toString().trim()
        street = etStreet.text.toString().trim()
        building = etBuilding.text.toString().trim()
        floor = etFloor.text.toString().trim()
        flat = etFlat.text.toString().trim()
        idNumber = etGuestCivilId.text.toString().trim()

        when {
            dateOrder.isEmpty() -> {
                errorDialog(getString(R.string.select_date_for_order))
                return false
            }
            timeOrder.isEmpty() -> {
                errorDialog(getString(R.string.select_time_for_order))
                return false
            }
            payType.isEmpty() -> {
                errorDialog(getString(R.string.select_pay_type))
                return false
            }
            orderType.isEmpty() -> {
                errorDialog(getString(R.string.select_order_type))
                return false
            }
            name.isEmpty() && !PowerPreference.isUser() -> {
                errorDialog(getString(R.string.sign_in_user_name_error))
                return false
            }
            email.isEmpty() && !PowerPreference.isUser() -> {
                errorDialog(getString(R.string.sign_in_email_error))
                return false
            }
            !email.isValidEmail() && !PowerPreference.isUser() -> {
                errorDialog(getString(R.string.sign_in_email_format_error))
                return false
            }
            //ID Number
            idNumber.isEmpty() && !PowerPreference.isUser() -> {
                etGuestCivilId.error = getString(R.string.sign_up_id_number_error)
                etGuestCivilId.requestFocus()
                return false
            }

            //ID Number
            idNumber.length != 12 && !PowerPreference.isUser() -> {
                etGuestCivilId.error =
                    getString(R.string.sign_up_id_number_length_error)
                etGuestCivilId.requestFocus()
                return false
            }
            //ID Number valid
            !idNumber.isCivilIdValid() && !PowerPreference.isUser() -> {
                etGuestCivilId.error =
                    getString(R.string.sign_up_id_number_invalid_error)
                etGuestCivilId.requestFocus()
                return false
            }
            // The phone is checked last, after every ID number check.
            phone.isEmpty() && !PowerPreference.isUser() -> {
                errorDialog(getString(R.string.sign_in_phone_error))
                return false
            }

        }

        // Governorate and city are required for delivery with the manual entry area open, or with
        // no saved address chosen. A chosen saved address with the area closed lets them stay 0.
        if (orderType == "delivery" && (dataArea.isVisible || addressId == 0)) {
            if (governateId == 0) {
                errorDialog(getString(R.string.select_governate_id))
                return false
            }
            if (cityId == 0) {
                errorDialog(getString(R.string.select_city_id))
                return false
            }
        }

        return true
    }

    /**
     * The picker builders share one pattern: inflate bottom_sheet_layout, let the close icon
     * dismiss, and list the items. An item tap writes its label to a button and its value to a
     * state field, then dismisses the dialog.
     */
    private fun initRvDeliveryDialog(
        deliveryList: ArrayList<Delivery>
    ): BottomSheetDialog {
        val bottomSheetLayout = this.layoutInflater.inflate(R.layout.bottom_sheet_layout, null)
        val dialog = BottomSheetDialog(requireContext()).apply {
            setContentView(bottomSheetLayout)
        }
        bottomSheetLayout.ivClose.setOnClickListener {
            dialog.dismiss()
        }
        val adapter = DeliveryTypeAdapter(deliveryList)
        bottomSheetLayout.rvBottomSheet.linearLayoutManager()
        bottomSheetLayout.rvBottomSheet.adapter = adapter
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<Delivery> {
            override fun onItemClickListener(view: View, model: Delivery) {
                btnDelivery.text = model.name
                // A null value becomes an empty string, which validation treats as not chosen.
                orderType = model.value.orEmpty()
                // The address section is shown only for delivery and hidden for pickup.
                if (orderType == "delivery") {
                    addressInformation.visible()
                    dividerSecondSection.visible()
                } else {
                    addressInformation.gone()
                    dividerSecondSection.gone()
                }
                dialog.dismiss()
            }

        })
        return dialog
    }

    private fun initRvPaymentDialog(
        payment: ArrayList<PaymentMethod>,
    ): BottomSheetDialog {
        val bottomSheetLayout = this.layoutInflater.inflate(R.layout.bottom_sheet_layout, null)
        val dialog = BottomSheetDialog(requireContext()).apply {
            setContentView(bottomSheetLayout)
        }
        bottomSheetLayout.ivClose.setOnClickListener {
            dialog.dismiss()
        }
        val adapter = PaymentAdapter(payment)
        bottomSheetLayout.rvBottomSheet.linearLayoutManager()
        bottomSheetLayout.rvBottomSheet.adapter = adapter
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<PaymentMethod> {
            override fun onItemClickListener(view: View, model: PaymentMethod) {
                btnPayment.text = model.name
                // The stored value is what the order sends as payType, while the button shows the
                // name.
                payType = model.value.orEmpty()
                dialog.dismiss()
            }

        })
        return dialog
    }

    private fun initRvTimingDialog(
        time: ArrayList<Time>
    ): BottomSheetDialog {
        val bottomSheetLayout = this.layoutInflater.inflate(R.layout.bottom_sheet_layout, null)
        val dialog = BottomSheetDialog(requireContext()).apply {
            setContentView(bottomSheetLayout)
        }
        bottomSheetLayout.ivClose.setOnClickListener {
            dialog.dismiss()
        }
        val adapter = TimingAdapter(time)
        bottomSheetLayout.rvBottomSheet.linearLayoutManager()
        bottomSheetLayout.rvBottomSheet.adapter = adapter
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<Time> {
            override fun onItemClickListener(view: View, model: Time) {
                btnTiming.text = model.name
                // The value goes into the order as its time, and the button shows the name.
                timeOrder = model.value.orEmpty()
                dialog.dismiss()
            }

        })
        return dialog
    }

    private fun initRvGovernateDialog(
        governate: ArrayList<Governate>
    ): BottomSheetDialog {
        val bottomSheetLayout = this.layoutInflater.inflate(R.layout.bottom_sheet_layout, null)
        val dialog = BottomSheetDialog(requireContext()).apply {
            setContentView(bottomSheetLayout)
        }
        bottomSheetLayout.ivClose.setOnClickListener {
            dialog.dismiss()
        }
        val adapter = GovernerateAdapter(governate)
        bottomSheetLayout.rvBottomSheet.linearLayoutManager()
        bottomSheetLayout.rvBottomSheet.adapter = adapter
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<Governate> {
            override fun onItemClickListener(view: View, model: Governate) {
                btnGovernerate.text = model.name
                // Each pick replaces the city picker with this governorate's cities.
                cityDialog = initRvCityDialog(model.cities)
                governateId = model.id
                dialog.dismiss()
            }

        })
        return dialog
    }

    private fun initRvMyAddressDialog(
        addresses: ArrayList<Addresse>
    ): BottomSheetDialog {
        val bottomSheetLayout = this.layoutInflater.inflate(R.layout.bottom_sheet_layout, null)
        val dialog = BottomSheetDialog(requireContext()).apply {
            setContentView(bottomSheetLayout)
        }
        bottomSheetLayout.ivClose.setOnClickListener {
            dialog.dismiss()
        }
        val adapter = AddressAdapter(addresses)
        bottomSheetLayout.rvBottomSheet.linearLayoutManager()
        bottomSheetLayout.rvBottomSheet.adapter = adapter
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<Addresse> {
            override fun onItemClickListener(view: View, model: Addresse) {
                // A non-zero addressId lets validation skip governorate and city while the manual
                // entry area is closed.
                btnAddress.text = model.title
                addressId = model.id
                tvDeliveryCost.text =
                    String.format(getString(R.string.currencyKW), model.deliveryCost)
                // The picked address's delivery cost replaces the one picked before. Example: 17.0
                // with a cost of 1.5 gives 18.5. A null total counts as 0.0.
                total.value = (total.value ?: 0.0) - deliveryCost + model.deliveryCost
                // Stored only after the total update, because that update subtracts the old cost.
                deliveryCost = model.deliveryCost
                dialog.dismiss()
            }

        })
        return dialog
    }

    private fun initRvCityDialog(
        city: ArrayList<City>
    ): BottomSheetDialog {
        val bottomSheetLayout = this.layoutInflater.inflate(R.layout.bottom_sheet_layout, null)
        val dialog = BottomSheetDialog(requireContext()).apply {
            setContentView(bottomSheetLayout)
        }
        bottomSheetLayout.ivClose.setOnClickListener {
            dialog.dismiss()
        }
        val adapter = CityAdapter(city)
        bottomSheetLayout.rvBottomSheet.linearLayoutManager()
        bottomSheetLayout.rvBottomSheet.adapter = adapter
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<City> {
            override fun onItemClickListener(view: View, model: City) {
                // The city id feeds validation and the order.
                btnRegion.text = model.name
                cityId = model.id
                dialog.dismiss()
            }

        })
        return dialog
    }

    private fun updateLabel() {
        // Locale.US keeps the digits in this year-month-day text independent of the device locale.
        // The text is both shown and sent as the order date.
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        dateOrder = sdf.format(myCalendar.time)
        etDate.text = dateOrder
    }

    /**
     * A plain alert whose OK button only dismisses it; validation uses it for its dialog-style
     * errors.
     */
    private fun errorDialog(message: String) {
        requireActivity().alert(message) {
            positiveButton(R.string.common_ok) {
                it.dismiss()
            }
        }.show()
    }
}
