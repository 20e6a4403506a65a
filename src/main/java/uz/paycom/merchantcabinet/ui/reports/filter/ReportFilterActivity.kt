/*
 * Runs a filter screen for reports: three spinners choose a report type, a report state and a
 * period, and a date row shows the range that period covers. Picking a period calls
 * applyPeriodFilter, which fills the shared dates, calendarFrom and calendarTo fields, writes the
 * date texts and, for CUSTOM, wires two date pickers that limit each other. setFilter moves a
 * saved ReportsFilter back into the spinners and date row. Apply reads the spinners and those
 * shared fields, builds a ReportsFilter with a UTC ISO range, passes it to presenter.saveFilter
 * and finishes with RESULT_OK. The clear menu action resets the fields and spinners, and back or
 * the up arrow finish with RESULT_CANCELED.
 */
package uz.paycom.merchantcabinet.ui.reports.filter

import android.app.DatePickerDialog
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.config.DateRanges
import uz.paycom.merchantcabinet.core.entity.FilterRange
import uz.paycom.merchantcabinet.core.entity.ReportPeriodFilter
import uz.paycom.merchantcabinet.core.entity.ReportState
import uz.paycom.merchantcabinet.core.entity.ReportType
import uz.paycom.merchantcabinet.core.entity.ReportsFilter
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.base.BaseActivity
import uz.paycom.merchantcabinet.ui.reports.filter.options.PeriodSpinnerAdapter
import uz.paycom.merchantcabinet.ui.reports.filter.options.ReportStateSpinnerAdapter
import uz.paycom.merchantcabinet.ui.reports.filter.options.ReportTypeSpinnerAdapter

/**
 * Also serves as the ReportFilterView the presenter drives; initViews must run before setFilter or
 * Apply, since both index into the types and states lists it fills.
 */
class ReportFilterActivity : BaseActivity<ReportFilterView, ReportFilterPresenter>(), ReportFilterView {
    /**
     * Report types from the presenter, with a placeholder inserted at index 0, so spinner
     * positions match list indices one to one.
     */
    lateinit var types: MutableList<ReportType>
    /**
     * State options in spinner order; ALL sits at index 0, so clearing the spinner to position 0
     * also drops the state filter.
     */
    lateinit var states: Array<ReportState>
    protected var periodFilter: ReportPeriodFilter? = null
    /**
     * Start and end of the shown range, as index 0 and index 1. It is null when no range applies,
     * as after ALL or clear.
     */
    protected var dates: Array<Calendar>? = null
    /**
     * Display format for the date row only; saved ranges use isoDateFormat instead.
     */
    protected var dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    /**
     * The 'Z' marks UTC, which this format writes and reads. Formatting and parsing share it, so a
     * range saved by Apply parses back to the same local times in the CUSTOM branch.
     */
    protected var isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    /**
     * Pickers and listeners for the CUSTOM range; they are assigned only in the CUSTOM branch of
     * applyPeriodFilter.
     */
    lateinit var datePickerTo: DatePickerDialog
    lateinit var datePickerFrom: DatePickerDialog
    lateinit var datePickerToListener: DatePickerDialog.OnDateSetListener
    lateinit var datePickerFromListener: DatePickerDialog.OnDateSetListener
    /**
     * The ends of the CUSTOM range, which the date pickers edit. Outside CUSTOM they are null or
     * hold values from an earlier CUSTOM choice; Apply uses them only when dates is null.
     */
    var calendarTo: Calendar? = null
        private set
    var calendarFrom: Calendar? = null
        private set

    /**
     * Layout resource for this screen, supplied to the base class through layoutId.
     */
    @get:LayoutRes
    override val layoutId: Int = R.layout.activity_filter_layout

    // limitMin: the limit is the earliest selectable date, otherwise the latest
    fun createDatePicker(
        calendar: Calendar,
        limit: Calendar,
        listener: DatePickerDialog.OnDateSetListener,
        limitMin: Boolean
    ): DatePickerDialog {
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the dialog opens on the
        // calendar's own day without any shift.
        val dialog = DatePickerDialog(
            this, R.style.DatePickerPrimary, listener,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )

        // The from-picker gets the current end as its maxDate, and the to-picker gets the current
        // start as its minDate, so the two choices cannot cross.
        if (limitMin) {
            dialog.datePicker.minDate = limit.timeInMillis
        } else {
            dialog.datePicker.maxDate = limit.timeInMillis
        }
        return dialog
    }

    /**
     * Sets dates for the chosen period and updates the date row to match; a null period leaves
     * everything unchanged.
     */
    protected fun applyPeriodFilter(
        periodFilter: ReportPeriodFilter?,
        createdAt: FilterRange?,
        fromUser: Boolean
    ) {
        if (periodFilter != null) {
            // Only CUSTOM sets the pickers on the date texts again.
            findViewById<TextView>(ViewIds.report_filter_tvFromDate).setOnClickListener(null)
            findViewById<TextView>(ViewIds.report_filter_tvToDate).setOnClickListener(null)
            when (periodFilter) {
                // Each preset branch takes its start and end from DateRanges, shows both ends as
                // dd.MM.yyyy text, hides the calendar icon and clears the row's click listener, so
                // the range is read-only.
                ReportPeriodFilter.TODAY -> {
                    dates = DateRanges.today
                    findViewById<RelativeLayout>(ViewIds.report_filter_date_layout).visibility = View.VISIBLE
                    findViewById<View>(ViewIds.report_filter_view1).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.report_filter_tvFromDate).text =
                        dateFormat.format(dates!![0].time)
                    findViewById<TextView>(ViewIds.report_filter_tvToDate).text =
                        dateFormat.format(dates!![1].time)
                    findViewById<ImageView>(ViewIds.report_filter_imgDate).visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.report_filter_date_layout).setOnClickListener(null)
                }
                ReportPeriodFilter.YESTERDAY -> {
                    dates = DateRanges.yesterday
                    findViewById<RelativeLayout>(ViewIds.report_filter_date_layout).visibility = View.VISIBLE
                    findViewById<View>(ViewIds.report_filter_view1).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.report_filter_tvFromDate).text =
                        dateFormat.format(dates!![0].time)
                    findViewById<TextView>(ViewIds.report_filter_tvToDate).text =
                        dateFormat.format(dates!![1].time)
                    findViewById<ImageView>(ViewIds.report_filter_imgDate).visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.report_filter_date_layout).setOnClickListener(null)
                }
                ReportPeriodFilter.MONTH -> {
                    dates = DateRanges.currentMonth
                    findViewById<RelativeLayout>(ViewIds.report_filter_date_layout).visibility = View.VISIBLE
                    findViewById<View>(ViewIds.report_filter_view1).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.report_filter_tvFromDate).text =
                        dateFormat.format(dates!![0].time)
                    findViewById<TextView>(ViewIds.report_filter_tvToDate).text =
                        dateFormat.format(dates!![1].time)
                    findViewById<ImageView>(ViewIds.report_filter_imgDate).visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.report_filter_date_layout).setOnClickListener(null)
                }
                ReportPeriodFilter.QUARTER -> {
                    dates = DateRanges.currentQuarter
                    findViewById<RelativeLayout>(ViewIds.report_filter_date_layout).visibility = View.VISIBLE
                    findViewById<View>(ViewIds.report_filter_view1).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.report_filter_tvFromDate).text =
                        dateFormat.format(dates!![0].time)
                    findViewById<TextView>(ViewIds.report_filter_tvToDate).text =
                        dateFormat.format(dates!![1].time)
                    findViewById<ImageView>(ViewIds.report_filter_imgDate).visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.report_filter_date_layout).setOnClickListener(null)
                }
                ReportPeriodFilter.YEAR -> {
                    dates = DateRanges.currentYear
                    findViewById<RelativeLayout>(ViewIds.report_filter_date_layout).visibility = View.VISIBLE
                    findViewById<View>(ViewIds.report_filter_view1).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.report_filter_tvFromDate).text =
                        dateFormat.format(dates!![0].time)
                    findViewById<TextView>(ViewIds.report_filter_tvToDate).text =
                        dateFormat.format(dates!![1].time)
                    findViewById<ImageView>(ViewIds.report_filter_imgDate).visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.report_filter_date_layout).setOnClickListener(null)
                }
                ReportPeriodFilter.CUSTOM -> {
                    // A saved filter brings its own range, so it is restored; a choice made in the
                    // spinner has none here and starts from today's range.
                    if (createdAt != null) {
                        val start = Calendar.getInstance()
                        // The saved strings must match the ISO pattern exactly, or
                        // SimpleDateFormat.parse throws ParseException.
                        start.time = isoDateFormat.parse(createdAt.from)
                        val end = Calendar.getInstance()
                        end.time = isoDateFormat.parse(createdAt.to)
                        dates = arrayOf(start, end)
                    } else {
                        dates = DateRanges.today
                    }
                    if (dates != null) {
                        findViewById<TextView>(ViewIds.report_filter_tvFromDate).text =
                            dateFormat.format(dates!![0].time)
                        findViewById<TextView>(ViewIds.report_filter_tvToDate).text =
                            dateFormat.format(dates!![1].time)
                    }
                    // These fields hold the same Calendar objects as dates, so a date picked later
                    // also changes dates, and Apply's dates branch sends the picked range.
                    calendarFrom = dates!![0]
                    calendarTo = dates!![1]
                    findViewById<RelativeLayout>(ViewIds.report_filter_date_layout).visibility = View.VISIBLE
                    findViewById<View>(ViewIds.report_filter_view1).visibility = View.VISIBLE
                    findViewById<ImageView>(ViewIds.report_filter_imgDate).visibility = View.VISIBLE
                    // Start of day; the "to" picker is rebuilt so it can't go before the new start
                    datePickerFromListener =
                        DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                            calendarFrom?.set(year, month, day, 0, 0, 0)
                            // Calendar.set with year through second leaves milliseconds unchanged,
                            // so they are set here; the start of the picked day becomes
                            // 00:00:00.000.
                            calendarFrom?.set(Calendar.MILLISECOND, 0)
                            // The to-picker is built again because its minDate was copied from the
                            // old start when it was created.
                            datePickerTo = createDatePicker(
                                calendarTo!!,
                                calendarFrom!!,
                                datePickerToListener,
                                true
                            )
                            findViewById<TextView>(ViewIds.report_filter_tvFromDate).text =
                                dateFormat.format(calendarFrom?.time)
                        }
                    // Built at once so the first tap on the from text opens a picker limited by
                    // the current end.
                    datePickerFrom = createDatePicker(calendarFrom!!, calendarTo!!,
                        datePickerFromListener, false)

                    findViewById<TextView>(ViewIds.report_filter_tvFromDate).setOnClickListener {
                        datePickerFrom.show()
                    }
                    // End of day; the "from" picker is rebuilt so it can't go past the new end
                    datePickerToListener =
                        DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                            calendarTo?.set(year, month, day, 23, 59, 59)
                            // The end of the picked day becomes 23:59:59.999, so a one-day range
                            // covers that whole day.
                            calendarTo?.set(Calendar.MILLISECOND, 999)
                            datePickerFrom = createDatePicker(
                                calendarFrom!!,
                                calendarTo!!,
                                datePickerFromListener,
                                false
                            )
                            findViewById<TextView>(ViewIds.report_filter_tvToDate).text =
                                dateFormat.format(calendarTo?.time)
                        }
                    // Must come after datePickerToListener is assigned; createDatePicker would
                    // otherwise read a lateinit field that is not yet set.
                    datePickerTo = createDatePicker(
                        calendarTo!!, calendarFrom!!, datePickerToListener,
                        true
                    )
                    findViewById<TextView>(ViewIds.report_filter_tvToDate).setOnClickListener {
                        datePickerTo.show()
                    }
                }
                // No range at all: the fields are cleared and the date row is hidden, so Apply
                // takes its branch with no range.
                ReportPeriodFilter.ALL -> {
                    dates = null
                    calendarFrom = null
                    calendarTo = null
                    findViewById<RelativeLayout>(ViewIds.report_filter_date_layout).visibility = View.GONE
                    findViewById<View>(ViewIds.report_filter_view1).visibility = View.GONE
                }
                else -> {
                }
            }
        }
    }

    /**
     * Restores a saved filter into the form; a null filter changes nothing, and each null part of
     * the filter leaves its spinner as it is.
     */
    override fun setFilter(filter: ReportsFilter?) {
        if (filter != null) {
            val type = filter.type
            // The saved filter stores a type code, so the matching entry is found by comparing
            // codes; pos stays -1 when nothing matches.
            var pos = -1

            if (type != null) {
                for (i in types.indices) {
                    if (types[i].code == type) {
                        pos = i
                        break
                    }
                }

                findViewById<AppCompatSpinner>(ViewIds.report_filter_type_spinner).setSelection(pos)
            }

            // Reset so a failed state lookup cannot reuse the type's index.
            pos = -1
            val state = filter.states
            if (state != null) {
                for (i in states.indices) {
                    // Only the first saved state is matched, and the match is by enum name.
                    if (states[i].name == state[0]?.name) {
                        pos = i
                        break
                    }
                }
                findViewById<AppCompatSpinner>(ViewIds.report_filter_state_spinner).setSelection(pos)
            }

            val periodState = filter.periodState
            if (periodState != null) {
                // Spinner positions equal ordinals, because the period adapter gets
                // ReportPeriodFilter.values() in declaration order.
                findViewById<AppCompatSpinner>(ViewIds.report_filter_period_spinner).setSelection(
                    periodState.ordinal)
                // The saved created_at range is passed on, so a CUSTOM filter shows its saved
                // dates and not today's.
                applyPeriodFilter(periodState, filter.created_at, false)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()
        // RESULT_CANCELED tells the caller that nothing was applied.
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * The menu resource supplies the clear action handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.filter_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when (id) {
            // Resets the form to no filter. applyPeriodFilter is not called, so the date row is
            // hidden directly and any pickers keep their old listeners.
            R.id.menu_action_clear -> {
                dates = null
                periodFilter = null
                calendarFrom = null
                calendarTo = null
                findViewById<AppCompatSpinner>(ViewIds.report_filter_type_spinner).setSelection(0)
                findViewById<AppCompatSpinner>(ViewIds.report_filter_state_spinner).setSelection(0)
                // Position 0 of each spinner is its first entry: the type placeholder,
                // ReportState.ALL and the first value of ReportPeriodFilter.
                findViewById<AppCompatSpinner>(ViewIds.report_filter_period_spinner).setSelection(0)
                findViewById<RelativeLayout>(ViewIds.report_filter_date_layout).visibility = View.GONE
                findViewById<View>(ViewIds.report_filter_view1).visibility = View.GONE
                true

            }
            // The toolbar's up arrow behaves like back and finishes with RESULT_CANCELED.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sets up the toolbar, spinners and Apply button, and last asks the presenter to show the
     * current filter, once the lists and adapters it needs are in place.
     */
    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds.report_filter_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.report_filter_title)
        // With no types, the method returns before any adapter, the Apply listener or showFilter
        // is set up.
        if (presenter.reportGetTypes() == null) {
            return
        }
        // The cast lets the placeholder be inserted, so every real type moves up one position.
        types = presenter.reportGetTypes() as MutableList<ReportType>
        // Placeholder entry that stands for "no type filter"
        types.add(0, ReportType("", "ALL", getString(R.string.all)))
        findViewById<AppCompatSpinner>(ViewIds.report_filter_type_spinner).adapter =
            ReportTypeSpinnerAdapter(types, object : ReportTypeSpinnerAdapter.OnTypeClickListener {
                override fun onItemClick(itemPos: Int) {
                    findViewById<AppCompatSpinner>(ViewIds.report_filter_type_spinner).setSelection(itemPos)
                }
            })
        states = arrayOf(ReportState.ALL, ReportState.CREATED, ReportState.FINISHED,
            ReportState.CANCELLED, ReportState.ERROR)
        findViewById<AppCompatSpinner>(ViewIds.report_filter_state_spinner).adapter =
            ReportStateSpinnerAdapter(states, object : ReportStateSpinnerAdapter.OnStateClickListener {
                override fun onItemClick(itemPos: Int) {
                    findViewById<AppCompatSpinner>(ViewIds.report_filter_state_spinner).setSelection(itemPos)
                }
            })
        // The adapter gets values() in declaration order, so the spinner position and the ordinal
        // always agree.
        findViewById<AppCompatSpinner>(ViewIds.report_filter_period_spinner).adapter =
            PeriodSpinnerAdapter(ReportPeriodFilter.values(), object : PeriodSpinnerAdapter.OnPeriodClickListener {
                override fun onItemClick(itemPos: Int) {
                    findViewById<AppCompatSpinner>(ViewIds.report_filter_period_spinner).setSelection(itemPos)
                    // A tap in the spinner applies the period at once; a null range makes CUSTOM
                    // start from today's range.
                    periodFilter = ReportPeriodFilter.values()[itemPos]
                    applyPeriodFilter(periodFilter, null, true)
                }
            })

        // Builds a ReportsFilter from the form, hands it to presenter.saveFilter and finishes with
        // RESULT_OK.
        findViewById<Button>(ViewIds.report_filter_btnApply).setOnClickListener {
            periodFilter =
                ReportPeriodFilter.values()[findViewById<AppCompatSpinner>(ViewIds.report_filter_period_spinner).selectedItemPosition]
            val typeSel = types[findViewById<AppCompatSpinner>(ViewIds.report_filter_type_spinner).selectedItemPosition]
            val stateSel = states[findViewById<AppCompatSpinner>(ViewIds.report_filter_state_spinner).selectedItemPosition]
            // Only an entry whose code is "ALL" counts as no type filter, and ReportState.ALL
            // counts as no state filter; both become null.
            var type: ReportType? = typeSel.takeIf{ it.code != "ALL" }
            var state: ReportState? = stateSel.takeIf{ it != ReportState.ALL }
            // The state branch and the no-state branch differ only in whether a one-element state
            // array or null is passed.
            if (state != null) {
                // The range source is chosen in order: dates if it is set, no range if both
                // calendars are null, otherwise the calendars.
                if (dates != null) {
                    val range = FilterRange(isoDateFormat.format(dates!![0].time),
                            isoDateFormat.format(dates!![1].time))
                    presenter.saveFilter(ReportsFilter((if (type != null) type.code else null)
                        , arrayOf<ReportState>(state),
                        range, periodFilter))
                } else if (calendarFrom == null && calendarTo == null) {
                    presenter.saveFilter(ReportsFilter(type?.code,
                        arrayOf(state), null, periodFilter))
                } else {
                    // Formatted in UTC, so in a zone at UTC+5 a local start of 00:00 is saved as
                    // 19:00:00.000Z of the day before, and parsing gives back the same instant.
                    val range = FilterRange(isoDateFormat.format(calendarFrom?.time),
                        isoDateFormat.format(calendarTo?.time))
                    presenter.saveFilter(ReportsFilter((if (type != null) type.code else null),
                        arrayOf<ReportState>(state), range, periodFilter))
                }
            } else {
                if (dates != null) {
                    val range = FilterRange(isoDateFormat.format(dates!![0].time),
                        isoDateFormat.format(dates!![1].time))
                    presenter.saveFilter(ReportsFilter(if(type != null) type.code else null,
                        null, range, periodFilter))
                } else if (calendarFrom == null && calendarTo == null) {
                    presenter.saveFilter(ReportsFilter(type?.code,
                        null, null, periodFilter))
                } else {
                    val range = FilterRange(isoDateFormat.format(calendarFrom?.time),
                        isoDateFormat.format(calendarTo?.time))
                    presenter.saveFilter(ReportsFilter(if(type != null) type.code else null,
                        null, range, periodFilter))
                }
            }
            // Tells the caller that a filter was saved.
            setResult(RESULT_OK)
            finish()
        }
        presenter.showFilter()
    }

    /**
     * Passes this activity to the dependency component through injectReportFilter.
     */
    override fun injectDependencies(component: ActivityComponent) {
        component.injectReportFilter(this)
    }


    companion object
}
