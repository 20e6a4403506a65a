/*
 * Lets the user edit a transaction filter and saves it through the presenter. setupViews loads the
 * stored filter and merchant, sets up input formatting for the amount and card number, and builds
 * two date pickers; the accept button packs the fields into a Filter and then closes the host
 * activity. calendarFrom and calendarTo hold the selected range and are shared by the pickers,
 * applyFilter, updateDates and the accept handler. Each picker takes its bound from the other
 * calendar at the moment it is built, so when one end of the range changes, the opposite picker is
 * rebuilt. Amounts are saved multiplied by 100 and divided by 100 for display.
 */
package uz.paycom.merchantcabinet.ui.filter

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TableRow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.core.common.Filter
import uz.paycom.merchantcabinet.core.entity.MerchantsResult
import uz.paycom.merchantcabinet.di.component.FragmentComponent
import uz.paycom.merchantcabinet.ui.base.BaseFragment
import uz.paycom.merchantcabinet.utils.calendar.FilterCalendar
import uz.paycom.merchantcabinet.input.PrefixStrippingFilter
import uz.paycom.merchantcabinet.watcher.AmountFormatWatcher
import uz.paycom.merchantcabinet.watcher.CardNumberWatcher

class FilterFragment : BaseFragment<FilterView, FilterPresenter>(), FilterView {

    lateinit var filterActivity: FilterActivity

    /**
     * Dates in the saved Filter are written in UTC with a literal Z. For example, local midnight
     * in a UTC+5 zone becomes the previous day at 19:00:00.000Z. applyFilter parses the same
     * pattern back.
     */
    protected val isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Display format for the two date labels, assigned in setupViews; updateDates relies on it, so
     * it must not run before setupViews.
     */
    lateinit var dateFormat: SimpleDateFormat

    /**
     * The selected range. Picking a start sets it to 00:00:00.000 and picking an end sets it to
     * 23:59:59.999, so the range covers both chosen days in full.
     */
    lateinit var calendarFrom: Calendar
    lateinit var calendarTo: Calendar

    /**
     * Each dialog keeps the start date and the min/max bound it was created with, so these are
     * replaced rather than updated when the range changes.
     */
    lateinit var datePickerFrom: DatePickerDialog
    lateinit var datePickerTo: DatePickerDialog

    lateinit var datePickerFromListener: DatePickerDialog.OnDateSetListener
    lateinit var datePickerToListener: DatePickerDialog.OnDateSetListener

    override val layoutId: Int = R.layout.fragment_filter_date

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is hosted by any other activity. The
        // reference is used later to close the screen and as the dialog context.
        filterActivity = activity as FilterActivity
    }

    override fun injectDependencies(component: FragmentComponent) {
        component.injectFilterFragment(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.filter_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
                filterActivity.onBackPressed()
            }

            // Clearing resets both dates to the FilterCalendar defaults, which also rebuilds the
            // pickers, and empties the four text fields. Nothing is saved until accept is pressed.
            R.id.menu_action_clear -> {
                updateDates(
                        FilterCalendar.dateFrom.timeInMillis,
                        FilterCalendar.dateTo.timeInMillis
                )
                requireView().findViewById<EditText>(ViewIds.frag_filter_etName).setText("")
                requireView().findViewById<EditText>(ViewIds.frag_filter_sum).setText("")
                requireView().findViewById<EditText>(ViewIds.frag_filter_cardNumber).setText("")
                requireView().findViewById<EditText>(ViewIds.frag_filter_description).setText("")
            }

        }
        return super.onOptionsItemSelected(item)
    }


    override fun setupViews() {
        setHasOptionsMenu(true)

        // The calendars must exist before showFilter, because applyFilter writes the stored range
        // into them.
        calendarFrom = Calendar.getInstance()
        calendarTo = Calendar.getInstance()

        presenter.showFilter()

        presenter.showMerchant()

        val amountEditText: EditText = requireView().findViewById(ViewIds.frag_filter_sum)
        // decimal number input
        amountEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        amountEditText.addTextChangedListener(
                AmountFormatWatcher(
                        getString(R.string.currency_uzs)
                )
        )
        // Filters run in array order, so the 21-character limit applies to the text after the
        // currency-string filter has processed it.
        amountEditText.filters = arrayOf(
                PrefixStrippingFilter(
                        getString(R.string.currency_uzs)
                ),
                InputFilter.LengthFilter(21)
        )

        val mCardEditText: EditText = requireView().findViewById(ViewIds.frag_filter_cardNumber)
        mCardEditText.addTextChangedListener(
                CardNumberWatcher(
                        requireView().findViewById(ViewIds.frag_filter_cardNumber),
                        object : CardNumberWatcher.ValidityListener {
                            // An invalid number tints the field background and text red and
                            // disables accept. A valid number clears the tint, restores the
                            // primary colour, enables accept and moves focus to the amount field.
                            override fun onValidityChanged(isValid: Boolean) {

                                val red = Color.RED
                                if (isValid) {
                                    requireView().findViewById<EditText>(ViewIds.frag_filter_cardNumber).background.clearColorFilter()
                                    requireView().findViewById<EditText>(ViewIds.frag_filter_sum).requestFocus()
                                } else {
                                    requireView().findViewById<EditText>(ViewIds.frag_filter_cardNumber).background.setColorFilter(red, PorterDuff.Mode.SRC_IN)
                                }

                                requireView().findViewById<EditText>(ViewIds.frag_filter_cardNumber).setTextColor(
                                        if (isValid) ContextCompat.getColor(filterActivity, R.color.textColorPrimary)
                                        else red
                                )
                                requireView().findViewById<Button>(ViewIds.frag_filterDate_btnAccept).isEnabled = isValid
                            }
                        }
                )
        )

        dateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())

        val symbols = dateFormat.dateFormatSymbols
        // Month names come from the app's string array, indexed like Calendar.MONTH, where 0 is
        // January.
        symbols.months = resources.getStringArray(R.array.months)
        dateFormat.dateFormatSymbols = symbols
        requireView().findViewById<AppCompatTextView>(ViewIds.frag_filterDate_tvFromDate).text = dateFormat.format(Date(calendarFrom.timeInMillis))
        requireView().findViewById<AppCompatTextView>(ViewIds.frag_filterDate_tvToDate).text = dateFormat.format(Date(calendarTo.timeInMillis))
        // The picked start date becomes the lower bound of a fresh to-picker. datePickerToListener
        // is only read when this lambda runs, by which time it has been assigned below.
        datePickerFromListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendarFrom.set(year, monthOfYear, dayOfMonth, 0, 0, 0)
            calendarFrom.set(Calendar.MILLISECOND, 0)
            datePickerTo = createDatePicker(calendarTo, calendarFrom, datePickerToListener, true)
            requireView().findViewById<AppCompatTextView>(ViewIds.frag_filterDate_tvFromDate).text = dateFormat.format(calendarFrom.time)
        }

        // Opens at calendarFrom with calendarTo as its maximum, so the start cannot be picked
        // after the end.
        datePickerFrom = createDatePicker(calendarFrom, calendarTo, datePickerFromListener, false)

        requireView().findViewById<TableRow>(ViewIds.frag_filterDate_rowFrom).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                datePickerFrom.show()
            }
        })

        // Mirrors the from listener: the new end date becomes the maximum of a rebuilt
        // from-picker.
        datePickerToListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendarTo.set(year, monthOfYear, dayOfMonth, 23, 59, 59)
            calendarTo.set(Calendar.MILLISECOND, 999)
            datePickerFrom = createDatePicker(calendarFrom, calendarTo, datePickerFromListener, false)
            requireView().findViewById<AppCompatTextView>(ViewIds.frag_filterDate_tvToDate).setText(dateFormat.format(calendarTo.time))
        }

        // Built only after datePickerToListener is assigned, because createDatePicker reads the
        // listener at once and an unassigned lateinit would throw.
        datePickerTo = createDatePicker(calendarTo, calendarFrom, datePickerToListener, true)

        requireView().findViewById<TableRow>(ViewIds.frag_filterDate_rowTo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                datePickerTo.show()
            }
        })

        requireView().findViewById<Button>(ViewIds.frag_filterDate_btnAccept).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val account = requireView().findViewById<EditText>(ViewIds.frag_filter_etName).text.toString()
                var amount = requireView().findViewById<EditText>(ViewIds.frag_filter_sum).text.toString()
                // Everything except digits and '.' is removed, including the currency suffix and
                // spaces, e.g. "1 500.50 UZS" becomes "1500.50"; a lone point gives no amount.
                amount = amount.replace("[^0-9.]".toRegex(),"")
                // Spaces added by the card formatting are dropped, e.g. "1234 5678 9012 3456"
                // becomes "1234567890123456".
                val cardNumber = requireView().findViewById<EditText>(ViewIds.frag_filter_cardNumber).text.toString().replace(" ", "")
                val description = requireView().findViewById<EditText>(ViewIds.frag_filter_description).text.toString()

                // Empty fields become null. The amount is scaled by 100, e.g. "1500.50" gives
                // 150050.0, and text that is not a valid number, such as "1.2.3", also gives null.
                // Both dates are sent as UTC ISO strings.
                presenter.saveFilter(
                        Filter(
                                if (account.isEmpty()) null else account,
                                if (amount.isEmpty()) null else amount.toDoubleOrNull()?.times(100),
                                isoDateFormat.format(calendarFrom.timeInMillis),
                                isoDateFormat.format(calendarTo.timeInMillis),
                                if (cardNumber.isEmpty()) null else cardNumber,
                                if (description.isEmpty()) null else description
                        )
                )

                // The screen closes only after saveFilter has been called.
                filterActivity.finishWithResultOk()
            }
        })
    }


    /**
     * Opens the dialog at showDate. With minDate true, restrictDate becomes the earliest
     * selectable day; otherwise it becomes the latest. For example, the to-picker passes
     * calendarFrom with true.
     */
    protected fun createDatePicker(
            showDate: Calendar,
            restrictDate: Calendar,
            listener: DatePickerDialog.OnDateSetListener, minDate: Boolean):
            DatePickerDialog {

        val year = showDate.get(Calendar.YEAR)
        val month = showDate.get(Calendar.MONTH)
        val day = showDate.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(filterActivity, R.style.DatePickerPrimary, listener, year, month, day)

        if (minDate) {
            datePickerDialog.datePicker.minDate = restrictDate.timeInMillis
        } else {
            datePickerDialog.datePicker.maxDate = restrictDate.timeInMillis
        }
        return datePickerDialog
    }

    /**
     * Used by the clear action. The pickers are rebuilt so their start dates and bounds match the
     * new range.
     */
    protected fun updateDates(dateFrom: Long, dateTo: Long) {

        calendarFrom.timeInMillis = dateFrom
        calendarTo.timeInMillis = dateTo

        requireView().findViewById<AppCompatTextView>(ViewIds.frag_filterDate_tvFromDate).text = dateFormat.format(Date(calendarFrom.timeInMillis))
        requireView().findViewById<AppCompatTextView>(ViewIds.frag_filterDate_tvToDate).text = dateFormat.format(Date(calendarTo.timeInMillis))

        datePickerTo = createDatePicker(calendarTo, calendarFrom, datePickerToListener, true)
        datePickerFrom = createDatePicker(calendarFrom, calendarTo, datePickerFromListener, false)

    }

    companion object {
        /**
         * Attaches args unchanged; passing null leaves the fragment without arguments.
         */
        fun newInstance(args: Bundle? = null): FilterFragment {
            val fragment = FilterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Text fields are filled only when the filter is non-null. The dates always get a value,
     * falling back to the FilterCalendar defaults when the filter or its date is null or empty.
     * The date labels and pickers are not touched here.
     */
    override fun applyFilter(filter: Filter?) {

        if (filter != null) {

            requireView().findViewById<EditText>(ViewIds.frag_filter_etName).setText(filter.account)

            filter.cardNumber?.let {
                val sb = StringBuilder(it)
                // Each insert shifts later positions by one, so offsets 4, 9 and 14 give groups of
                // four: "1234567890123456" becomes "1234 5678 9012 3456". The last insert needs
                // the stored number to have at least 12 characters.
                sb.insert(4, " ")
                sb.insert(9, " ")
                sb.insert(14, " ")
                requireView().findViewById<EditText>(ViewIds.frag_filter_cardNumber).setText(sb.toString())
            }

            filter.amount?.let {

                // Reverses the ×100 applied on save. toInt drops the fraction, e.g. 150050.0 is
                // shown as 1500 followed by the currency string.
                val amount = it / 100
                requireView().findViewById<EditText>(ViewIds.frag_filter_sum).setText(
                        "${amount.toInt()} ${getString(R.string.currency_uzs)}"
                )
            }

            requireView().findViewById<EditText>(ViewIds.frag_filter_description).setText(filter.description)
        }

        if (filter?.dateFrom.isNullOrEmpty()) {
            calendarFrom.timeInMillis = FilterCalendar.dateFrom.timeInMillis
        } else {
            calendarFrom.timeInMillis = isoDateFormat.parse(filter?.dateFrom).time
        }

        if (filter?.dateTo.isNullOrEmpty()) {
            calendarTo.timeInMillis = FilterCalendar.dateTo.timeInMillis
        } else {
            calendarTo.timeInMillis = isoDateFormat.parse(filter?.dateTo).time
        }

    }

    /**
     * When the result has an account, the name field is shown, given a hint and focused. Using
     * view? means nothing happens if the view no longer exists.
     */
    override fun showMerchants(result: MerchantsResult?) {
        result?.account?.let {
            view?.findViewById<EditText>(ViewIds.frag_filter_etName)?.apply {
                visibility = View.VISIBLE
                hint = getString(R.string.receipts_requisites)
                requestFocus()
            }
        }
    }

}
