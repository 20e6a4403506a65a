/*
 * Feeds a fixed array of language labels to a Spinner, and draws both the collapsed item and each
 * dropdown row as a TextView. A pick does not go through the Spinner's own selection callback.
 * Instead, each row's click handler reports its index to OnLanguageSelectedListener and then
 * closes the dropdown itself. So the listener fires only on a user tap, never on a programmatic
 * setSelection.
 */
package uz.paycom.merchantcabinet.ui.settings

import android.annotation.SuppressLint
import android.content.Context
import android.database.DataSetObserver
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SpinnerAdapter
import android.widget.TextView
import uz.paycom.merchantcabinet.R

class LanguageAdapter(
        private val languages: Array<String>, val onClickListener: OnLanguageSelectedListener
) : SpinnerAdapter {

    override fun getItem(position: Int) = languages[position]

    override fun getItemId(position: Int) = 0L

    override fun getViewTypeCount() = 1

    override fun getItemViewType(position: Int) = 0

    override fun getCount() = languages.size

    override fun isEmpty() = false

    override fun registerDataSetObserver(observer: DataSetObserver?) {}

    override fun unregisterDataSetObserver(observer: DataSetObserver?) {}

    /**
     * Inflates a fresh row on every call instead of reusing convertView, and wires a click handler
     * per row so that row's position is captured.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val language = languages[position]

        @SuppressLint("InflateParams")
        val view = View.inflate(parent.context, R.layout.spinner_dropdown_item, null)

        view as TextView
        view.text = language

        view.setOnClickListener {
            onClickListener.onItemSelected(position)
            // Simulate a back press to close the dropdown
            parent.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            parent.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // When convertView is given it is reused, so only the text is reset on a recycled view.
        val view = convertView ?: (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.default_spinner_item, parent, false)

        val language = languages[position]

        view as TextView
        view.text = language

        return view
    }

    override fun hasStableIds() = true

    interface OnLanguageSelectedListener {
        fun onItemSelected(position: Int)
    }
}
