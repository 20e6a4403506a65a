/*
 * Feeds a spinner that picks a report state from an array that may hold nulls, and each null is
 * shown as an error. Dropdown rows are built fresh on every call and get a status icon on the left
 * plus a status text. The closed spinner reuses its view and shows the text alone. A click on a
 * dropdown row passes its position to the listener and then sends a back-key press to the root
 * view to close the popup. Observers are not stored, so the array stays fixed for the life of the
 * adapter.
 */
package uz.paycom.merchantcabinet.ui.reports.filter.options

import android.content.Context
import android.database.DataSetObserver
import android.os.Build
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SpinnerAdapter
import android.widget.TextView

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.ReportState

class ReportStateSpinnerAdapter(
    private val states: Array<out ReportState?>,
    val listener: OnStateClickListener
) : SpinnerAdapter {

    interface OnStateClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Returns null when the array holds null at that position.
     */
    override fun getItem(position: Int): ReportState? = states[position]

    override fun getCount(): Int = states.size

    /**
     * convertView is ignored, so each row starts with no icon, and no icon or text from another
     * state can carry over.
     */
    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View = (View.inflate(parent.context, R.layout.spinner_dropdown_item, null) as TextView).apply {
        // Vector drawables are set by resource id on Lollipop and above, through the compat drawable below it
        when (states[position]) {
            // CREATED, QUEUED and STARTED all show the same waiting icon and in-progress text. They
            // differ only in their enum value.
            ReportState.CREATED -> {
                // The compat drawable is created at every SDK level, but it is only passed to the
                // TextView below Lollipop.
                val drawable = VectorDrawableCompat.create(
                    parent.context.resources,
                    R.drawable.ic_waiting_pay,
                    null
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The other three sides get resource id 0, meaning no drawable, so only the
                    // left icon shows.
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_waiting_pay, 0, 0, 0)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }

                text = parent.context.getString(R.string.reports_page_report_in_progress)
            }
            ReportState.QUEUED -> {
                val drawable = VectorDrawableCompat.create(
                    parent.context.resources,
                    R.drawable.ic_waiting_pay,
                    null
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_waiting_pay, 0, 0, 0)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }

                text = parent.context.getString(R.string.reports_page_report_in_progress)
            }
            ReportState.STARTED -> {
                val drawable = VectorDrawableCompat.create(
                    parent.context.resources,
                    R.drawable.ic_waiting_pay,
                    null
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_waiting_pay, 0, 0, 0)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }

                text = parent.context.getString(R.string.reports_page_report_in_progress)
            }
            // FINISHED, CANCELLED and ERROR follow the same icon-then-text steps as the waiting
            // states and differ only in the drawable and the string.
            ReportState.FINISHED -> {
                val drawable = VectorDrawableCompat.create(
                    parent.context.resources,
                    R.drawable.ic_successful_pay,
                    null
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_successful_pay, 0, 0, 0)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }

                text = parent.context.getString(R.string.reports_page_report_finished)
            }
            ReportState.CANCELLED -> {
                val drawable = VectorDrawableCompat.create(
                    parent.context.resources,
                    R.drawable.ic_canceled_receipt,
                    null
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_canceled_receipt, 0, 0, 0)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }

                text = parent.context.getString(R.string.reports_page_report_cancelled)
            }
            // ALL sets only text. The row is freshly inflated, so it carries no icon.
            ReportState.ALL -> {
                text = parent.context.getString(R.string.all)
            }
            // A null slot lands in this branch. For example, with states [ALL, null], row 1 shows
            // the error icon and the error text.
            ReportState.ERROR, null -> {
                val drawable = VectorDrawableCompat.create(
                    parent.context.resources,
                    R.drawable.ic_receipt_error,
                    null
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_receipt_error, 0, 0, 0)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }

                text = parent.context.getString(R.string.reports_page_report_error)
            }
            else -> Unit
        }

        // The listener runs before the back press, so the selection is reported even though the
        // popup closes right after.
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
        // Reuses the spinner's view when it is given one. Otherwise the view is inflated against
        // the parent without being attached.
        val view = convertView
            ?: parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                .let { it as LayoutInflater }
                .inflate(R.layout.default_spinner_item, parent, false)

        // Only text is set here. CREATED, QUEUED and STARTED share one string, so in the closed
        // spinner they look the same. A constant that no branch lists leaves the text as it was.
        return (view as TextView).apply {
            when (states[position]) {
                ReportState.CREATED -> {
                    text = parent.context.getString(R.string.reports_page_report_in_progress)
                }
                ReportState.QUEUED -> {
                    text = parent.context.getString(R.string.reports_page_report_in_progress)
                }
                ReportState.STARTED -> {
                    text = parent.context.getString(R.string.reports_page_report_in_progress)
                }
                ReportState.FINISHED -> {
                    text = parent.context.getString(R.string.reports_page_report_finished)
                }
                ReportState.CANCELLED -> {
                    text = parent.context.getString(R.string.reports_page_report_cancelled)
                }
                ReportState.ALL -> {
                    text = parent.context.getString(R.string.all)
                }
                // Null again maps to the error text, which matches the dropdown.
                ReportState.ERROR, null -> {
                    text = parent.context.getString(R.string.reports_page_report_error)
                }
                else -> Unit
            }
        }
    }

    override fun isEmpty(): Boolean = false

    override fun getItemId(position: Int): Long = 0

    override fun getItemViewType(position: Int): Int = 0

    override fun getViewTypeCount(): Int = 1

    override fun hasStableIds(): Boolean = true

    /**
     * Registration is a no-op, so the spinner is never told of changes to the array.
     */
    override fun registerDataSetObserver(observer: DataSetObserver?) = Unit

    override fun unregisterDataSetObserver(observer: DataSetObserver?) = Unit
}
