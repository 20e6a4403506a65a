/*
 * Feeds a spinner of report types from a list and shows each type's name in both the closed view
 * and the dropdown. Dropdown rows use the platform's simple dropdown layout and are rebuilt on
 * every call. A click on a row reports its position to the listener and then sends a back-key
 * press to the root view to close the popup. Observers are not stored, so the list is fixed once
 * it is passed in.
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

import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.ReportType

class ReportTypeSpinnerAdapter(
    private val types: List<ReportType>,
    val listener: OnTypeClickListener
) : SpinnerAdapter {

    interface OnTypeClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * The position indexes the list directly, so one out of range throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): ReportType = types[position]

    override fun getCount(): Int = types.size


    /**
     * The root of the platform dropdown layout is a TextView subclass, so the cast holds.
     * convertView is ignored, so each row keeps its own click position.
     */
    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View = (View.inflate(parent.context, android.R.layout.simple_spinner_dropdown_item, null) as TextView).apply {
        val type = types[position]
        setText(type.name)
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

        return (view as TextView).apply {
            val type = types[position]
            setText(type.name)
        }

    }

    override fun isEmpty(): Boolean = false

    override fun getItemId(position: Int): Long = 0

    override fun getItemViewType(position: Int): Int = 0

    override fun getViewTypeCount(): Int = 1

    override fun hasStableIds(): Boolean = true

    /**
     * Observers are dropped, so a different list needs a new adapter.
     */
    override fun registerDataSetObserver(observer: DataSetObserver?) = Unit

    override fun unregisterDataSetObserver(observer: DataSetObserver?) = Unit
}
