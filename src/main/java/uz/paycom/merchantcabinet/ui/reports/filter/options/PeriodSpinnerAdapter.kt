/*
 * Feeds a spinner of report periods from a fixed array and gives each row a title string chosen
 * per period. The closed spinner reuses the view it is handed. Each dropdown row is built fresh,
 * and a click on it first passes its position to the listener and then sends a back-key press to
 * the root view to close the popup. Observers are never stored, so the items cannot change once
 * the adapter is built.
 */
package uz.paycom.merchantcabinet.ui.reports.filter.options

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
import uz.paycom.merchantcabinet.core.entity.ReportPeriodFilter

class PeriodSpinnerAdapter(
    private val periods: Array<ReportPeriodFilter>,
    val listener: OnPeriodClickListener
) : SpinnerAdapter {

    interface OnPeriodClickListener {
        fun onItemClick(position: Int)
    }


    /**
     * The position indexes the array directly, so one outside it throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun getItem(position: Int) = periods[position]

    /**
     * The when is an expression over the enum with no else branch, so adding a ReportPeriodFilter
     * constant fails to compile until it gets a title here.
     */
    @StringRes
    protected fun getTitleResId(range: ReportPeriodFilter) =
        when (range) {
            ReportPeriodFilter.TODAY -> R.string.report_periods_today
            ReportPeriodFilter.YESTERDAY -> R.string.report_periods_yesterday
            ReportPeriodFilter.MONTH -> R.string.report_periods_current_month
            ReportPeriodFilter.QUARTER -> R.string.report_periods_current_quater
            ReportPeriodFilter.YEAR -> R.string.report_periods_current_year
            ReportPeriodFilter.CUSTOM -> R.string.report_periods_custom
            ReportPeriodFilter.ALL -> R.string.receipts_all_the_time
        }

    override fun getCount(): Int = periods.size

    /**
     * convertView is ignored, so each row captures its own position. For periods [TODAY, ALL], row
     * 1 shows the all-the-time title and reports 1 to the listener.
     */
    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View = (View.inflate(parent.context, R.layout.spinner_dropdown_item, null) as TextView).apply {
        val range = periods[position]
        setText(getTitleResId(range))
        setOnClickListener {
            listener.onItemClick(position)
            // Simulate a back press to close the dropdown
            parent.rootView.dispatchKeyEvent(
                KeyEvent(
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_BACK
                )
            )
            // The up event follows the down so that the receiver sees a complete back press.
            parent.rootView.dispatchKeyEvent(
                KeyEvent(
                    KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_BACK
                )
            )
        }
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // The row is inflated against the parent for its layout params but is not attached,
        // because the spinner adds the view itself.
        val view = convertView
            ?: parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                .let { it as LayoutInflater }
                .inflate(R.layout.default_spinner_item, parent, false)

        return (view as TextView).apply {
            val range = periods[position]
            setText(getTitleResId(range))
        }

    }

    override fun isEmpty(): Boolean = false

    override fun getItemId(position: Int): Long = 0

    override fun getItemViewType(position: Int): Int = 0

    override fun getViewTypeCount(): Int = 1

    override fun hasStableIds(): Boolean = true

    /**
     * With observers dropped, the only way to change the items is to build a new adapter.
     */
    override fun registerDataSetObserver(observer: DataSetObserver?) = Unit

    override fun unregisterDataSetObserver(observer: DataSetObserver?) = Unit
}
