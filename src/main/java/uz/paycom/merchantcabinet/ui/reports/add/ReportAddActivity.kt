/*
 * Builds a report-creation screen where the user picks a report type from the presenter's list, a
 * period from ReportPeriod and a name. The submit button sends a PeriodRange of UTC timestamps,
 * the name and the type to presenter.addReport. Fixed periods copy a two-element start/end array
 * from DateRanges into startDates. The CUSTOM period opens a range picker, and its onDateSet
 * result lands in calendarFrom and calendarTo. initViews must run first, because both the CUSTOM
 * branch and submit read startDates. showLoading locks the button while the presenter works, and
 * showError or finishWithSuccess ends that state.
 */
package uz.paycom.merchantcabinet.ui.reports.add

import android.view.MenuItem
import android.view.View
import art.nipol.materialdaterangepicker.date.DatePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_report_add.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.DateRanges
import uz.paycom.merchantcabinet.config.extensions.onAfterTextChanged
import uz.paycom.merchantcabinet.core.entity.PeriodRange
import uz.paycom.merchantcabinet.core.entity.ReportPeriod
import uz.paycom.merchantcabinet.core.entity.ReportType
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.reports.filter.options.ReportTypeSpinnerAdapter

/**
 * Screen for creating a report from a type, a period and a name. As the range picker's
 * OnDateSetListener it receives a picked date range through onDateSet.
 */
class ReportAddActivity :
  BaseDialogWithPresenter<ReportAddView, ReportAddPresenter>(),
  ReportAddView,
  DatePickerDialog.OnDateSetListener {

    companion object {
    }

    override val layoutId = R.layout.activity_report_add
    /**
     * calendarFrom and calendarTo start from the shown range when CUSTOM is chosen, are set by
     * onDateSet, and are read on submit only when the CUSTOM period is selected.
     */
    protected lateinit var calendarFrom: Calendar
    protected lateinit var calendarTo: Calendar
    protected var currentCalendar: Calendar = Calendar.getInstance()
    /**
     * Gives local-time day.month.year text for the From and To labels only; none of its output is
     * passed to the presenter.
     */
    protected val displayFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    /**
     * Times are written in UTC, which the Z marks, as the report list reads them. A local midnight
     * start at UTC+5 formats as ...T19:00:00.000Z of the day before.
     */
    protected val apiFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    /**
     * Holds the [start, end] pair from DateRanges for the current fixed period. Every reader here
     * takes index 0 as the start and index 1 as the end.
     */
    protected lateinit var startDates: Array<Calendar>

  override fun initViews() {
    setSupportActionBar(report_add_toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setTitle(R.string.reports_page_create_report)

    // The adapter reports clicks by position, which is used as an index into
    // ReportPeriod.values(), so the adapter's item order must follow the enum order.
    report_add_period_spinner.adapter = PeriodSpinnerAdapter(ReportPeriod.values(), object : PeriodSpinnerAdapter.OnPeriodClickListener {
        override fun onPeriodSelected(position: Int) {
          report_add_period_spinner.setSelection(position)
          val selectedPeriod = ReportPeriod.values()[position]
          // Each fixed period replaces startDates, shows its bounds, hides the calendar icon and
          // drops the row's click listener, so the picker cannot be opened.
          when (selectedPeriod) {
              ReportPeriod.TODAY -> {
                  startDates = DateRanges.today
                  report_add_tvFrom.text = displayFormat.format(startDates[0].time)
                  report_add_tvTo.text = displayFormat.format(startDates[1].time)
                  report_add_imgDate.visibility = View.GONE
                  report_add_viewDate.setOnClickListener(null)
              }
              ReportPeriod.YESTERDAY -> {
                  startDates = DateRanges.yesterday
                  report_add_tvFrom.text = displayFormat.format(startDates[0].time)
                  report_add_tvTo.text = displayFormat.format(startDates[1].time)
                  report_add_imgDate.visibility = View.GONE
                  report_add_viewDate.setOnClickListener(null)
              }
              ReportPeriod.MONTH -> {
                  startDates = DateRanges.currentMonth
                  report_add_tvFrom.text = displayFormat.format(startDates[0].time)
                  report_add_tvTo.text = displayFormat.format(startDates[1].time)
                  report_add_imgDate.visibility = View.GONE
                  report_add_viewDate.setOnClickListener(null)
              }
              ReportPeriod.QUARTER -> {
                  startDates = DateRanges.currentQuarter
                  report_add_tvFrom.text = displayFormat.format(startDates[0].time)
                  report_add_tvTo.text = displayFormat.format(startDates[1].time)
                  report_add_imgDate.visibility = View.GONE
                  report_add_viewDate.setOnClickListener(null)
              }
              ReportPeriod.YEAR -> {
                  startDates = DateRanges.currentYear
                  report_add_tvFrom.text = displayFormat.format(startDates[0].time)
                  report_add_tvTo.text = displayFormat.format(startDates[1].time)
                  report_add_imgDate.visibility = View.GONE
                  report_add_viewDate.setOnClickListener(null)
              }
              ReportPeriod.CUSTOM -> {
                  // Until a range is picked, the shown range is the one sent.
                  calendarFrom = startDates[0]
                  calendarTo = startDates[1]
                  // Only this branch restores the icon and the listener; choosing any fixed period
                  // afterwards removes them again.
                  report_add_imgDate.visibility = View.VISIBLE
                  report_add_viewDate.setOnClickListener(object : View.OnClickListener {
                      override fun onClick(v: View) {
                          val today = Calendar.getInstance()
                          // Calendar.MONTH is zero-based, like the monthStart and monthEnd that
                          // onDateSet writes straight back into Calendar.MONTH.
                          DatePickerDialog.newInstance(
                              this@ReportAddActivity, today.get(Calendar.YEAR),
                              today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)
                          ).show(fragmentManager, "datePicker")
                      }
                  })
                  // Opens the picker at once when CUSTOM is chosen, so no separate tap is needed.
                  report_add_viewDate.callOnClick()
              }
          }
        }
    })

    // Kept in a local so that submit indexes the same list the type adapter shows.
    val adapterTypeSpinner = presenter.reportTypes
    report_add_type_spinner.adapter = ReportTypeSpinnerAdapter(adapterTypeSpinner,  object : ReportTypeSpinnerAdapter.OnTypeClickListener {
        override fun onItemClick(position: Int) {
          report_add_type_spinner.setSelection(position)
        }
    })
    report_add_period_spinner.setSelection(0)
    report_add_type_spinner.setSelection(0)
    // Set here so that startDates is filled and the labels show today's range, whether or not the
    // setSelection calls above reach onPeriodSelected.
    startDates = DateRanges.today
    report_add_tvFrom.text = displayFormat.format(startDates[0].time)
    report_add_tvTo.text = displayFormat.format(startDates[1].time)
    report_add_button.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // selectedItemPosition is used as an index into both the type list and
        // ReportPeriod.values(), so each spinner's order must match its array.
        val type: ReportType = adapterTypeSpinner[report_add_type_spinner.selectedItemPosition]
        // CUSTOM sends the picked calendars and every other period sends the startDates pair. Both
        // go through apiFormat, so the two strings are always UTC.
        val period: PeriodRange = if (ReportPeriod.values()[report_add_period_spinner.selectedItemPosition] == ReportPeriod.CUSTOM) {
          PeriodRange(apiFormat.format(calendarFrom.time), apiFormat.format(calendarTo.time))
        } else {
          PeriodRange(apiFormat.format(startDates[0].time), apiFormat.format(startDates[1].time))
        }
        // The name is passed as typed, even when empty; this class does not check it.
        presenter.addReport(period, report_add_etName.text.toString(), type)
      }
    })
    // Clears any error shown on the name field as soon as its text changes.
    report_add_etName.onAfterTextChanged { text ->
      report_add_etName.error = null
    }
  }

    /**
     * Passes this activity to the DI component so that its injected members are filled in.
     */
    override fun injectDependencies(component: ActivityComponent) {
        component.injectReportAdd(this)
    }

    /**
     * Called by the range picker with zero-based months for both ends of the chosen range.
     */
    override fun onDateSet(
        picker: DatePickerDialog?,
        yearStart: Int,
        monthStart: Int,
        dayOfMonthStart: Int,
        yearEnd: Int,
        monthEnd: Int,
        dayOfMonthEnd: Int
    ) {

        // The start is set to 00:00:00.000 local time on the picked day.
        calendarFrom = Calendar.getInstance().apply {
            set(Calendar.YEAR, yearStart)
            set(Calendar.MONTH, monthStart)
            set(Calendar.DAY_OF_MONTH, dayOfMonthStart)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // The end is set to 23:59:59.999, so picking the same day for both ends still covers that
        // whole day and the start stays before the end.
        calendarTo = Calendar.getInstance().apply {
            set(Calendar.YEAR, yearEnd)
            set(Calendar.MONTH, monthEnd)
            set(Calendar.DAY_OF_MONTH, dayOfMonthEnd)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }
        // The range is valid when its start is not after its end
        if (!calendarFrom.after(calendarTo)) {
            report_add_tvFrom.text = displayFormat.format(calendarFrom.time)
            report_add_tvTo.text = displayFormat.format(calendarTo.time)
        } else {
            report_add_tvFrom.text = displayFormat.format(calendarTo.time)
            report_add_tvTo.text = displayFormat.format(calendarTo.time)
            // Goes through showError, so besides the TopBar message it also hides the progress bar
            // and re-enables the button.
            showError(getString(R.string.date_choose_error))
        }
    }

    /**
     * The button is dimmed and disabled to block a second submit until showError re-enables it or
     * the screen finishes.
     */
    override fun showLoading() {
        report_add_progress.visibility = View.VISIBLE
        report_add_button.isEnabled = false
        report_add_button.alpha = 0.3f
    }

    /**
     * Returns RESULT_OK to the caller before closing.
     */
    override fun finishWithSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's Up arrow takes the same path as the back key, ending with
            // RESULT_CANCELED.
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * A null message falls back to the network error text. The progress bar and button are
     * restored in every case so that the user can retry.
     */
    override fun showError(message: String?) {
        TopBar.create(findViewById(android.R.id.content), message ?: getString(R.string.network_error_message))
            .show()
        report_add_progress.visibility = View.GONE
        report_add_button.isEnabled = true
        report_add_button.alpha = 1f
    }
}
