/*
 * Supplies a fixed list of business roles to a spinner. The closed spinner shows the app's
 * default_spinner_item layout, and dropdown rows use the platform dropdown item layout. A tapped
 * dropdown row reports its position to onClick, then sends back key down and up events to the root
 * view. Data set observers are never kept, so changes to roles are not announced to the spinner.
 */
package uz.paycom.merchantcabinet.ui.users.userdetail

import android.content.Context
import android.database.DataSetObserver
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SpinnerAdapter
import android.widget.TextView
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.BusinessRole

class BusinessRoleSpinnerAdapter (
        private val ctx : Context,
        private val roles: List<BusinessRole>,
        val onClick : OnRoleClickListener

) : SpinnerAdapter {

    /**
     * Reports non-empty even when roles is empty, while getCount then returns 0.
     */
    override fun isEmpty(): Boolean {
        return false
    }

    /**
     * The observer is dropped, so the spinner is never notified; roles is only read again when the
     * spinner next asks for counts or views.
     */
    override fun registerDataSetObserver(dataSetObserver: DataSetObserver?) {
    }

    override fun unregisterDataSetObserver(dataSetObserver: DataSetObserver?) {
    }

    override fun getItem(position: Int): BusinessRole {
        return roles[position]
    }

    /**
     * Every position reports id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * A new TextView is inflated on every call and convertView is never reused. The click listener
     * set on the row itself passes the position to onRoleSelected before the back key events are
     * sent.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = View.inflate(ctx, android.R.layout.simple_spinner_dropdown_item, null) as TextView
        view.text = roles[position].title
        view.setOnClickListener {
            onClick.onRoleSelected(position)
            // Simulate a back press to close the dropdown
            parent.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            parent.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }
        return view
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getCount(): Int {
        return roles.size
    }

    /**
     * Reuses convertView when one is given, otherwise inflates default_spinner_item without
     * attaching it to parent. The view is cast to TextView, so that layout's root must be a
     * TextView.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var view = convertView
        if (view == null) {
            view = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    as LayoutInflater).inflate(
                    R.layout.default_spinner_item, parent, false
            )
        }
        val role = roles[position]
        (view as TextView).text = role.title
        return view
    }

    /**
     * Receives the index into roles of the tapped dropdown row.
     */
    interface OnRoleClickListener {
        fun onRoleSelected(position: Int)
    }
}
