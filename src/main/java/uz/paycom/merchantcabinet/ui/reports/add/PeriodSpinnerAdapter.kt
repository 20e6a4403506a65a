/*
 * Shows a fixed array of ReportPeriod values in a Spinner, with a localized title for each period
 * in both the closed view and the dropdown rows. The closed view reuses convertView and only
 * rebinds its text. Each dropdown row is inflated fresh and carries a click listener. That
 * listener passes the row's position to OnPeriodClickListener and then closes the popup itself.
 * Because the array never changes, data-set observers are accepted but never notified.
 */
package uz.paycom.merchantcabinet.ui.reports.add

import android.content.Context
import android.database.DataSetObserver
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.annotation.StringRes
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.ReportPeriod

class PeriodSpinnerAdapter(
    private val ranges: Array<ReportPeriod>,
    val onClick: OnPeriodClickListener
): SpinnerAdapter {

    /**
     * Receives the index into ranges of the dropdown row the user tapped.
     */
    interface OnPeriodClickListener {

        fun onPeriodSelected(position: Int)

    }

    override fun getItem(position: Int): ReportPeriod {
        return ranges[position]
    }

    @StringRes
    protected fun getPeriodTitleRes(range: ReportPeriod): Int {
        // Because this when is used as an expression, it must cover every ReportPeriod, so adding
        // a constant to the enum also requires a title here.
        return when(range) {
            ReportPeriod.TODAY -> R.string.report_periods_today
            ReportPeriod.YESTERDAY -> R.string.report_periods_yesterday
            ReportPeriod.MONTH -> R.string.report_periods_current_month
            ReportPeriod.QUARTER -> R.string.report_periods_current_quater
            ReportPeriod.YEAR -> R.string.report_periods_current_year
            ReportPeriod.CUSTOM -> R.string.report_periods_custom
        }
    }

    /**
     * Reports non-empty even when ranges is an empty array and getCount returns 0.
     */
    override fun isEmpty(): Boolean {
        return false
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * The adapter never signals changes, so there is nothing to register.
     */
    override fun registerDataSetObserver(observer: DataSetObserver) {}

    override fun getCount(): Int {
        return ranges.count()
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {}

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        val period = ranges[position]

        // convertView is ignored, so each row is a new view whose listener captures the current
        // position.
        return (View.inflate(parent.context, R.layout.spinner_dropdown_item, null) as TextView).apply {
            setText(getPeriodTitleRes(period))
            this.setOnClickListener {
                onClick.onPeriodSelected(position)
                // Simulate a Back press so the dropdown popup closes
                parent.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                parent.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
        }

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // When a recycled view is supplied, it is reused and only its text changes.
        val view = convertView ?: (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.default_spinner_item, parent, false)
        val period = ranges[position]

        (view as TextView).setText(getPeriodTitleRes(period))
        return view
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun hasStableIds(): Boolean {
        return true
    }

}
