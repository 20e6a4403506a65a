/*
 * Spinner adapter over a fixed list of cashboxes. Each item shows its cashbox name, or its plain
 * name when the cashbox name is null or empty. The closed view reuses convertView when one is
 * given. Every dropdown row is inflated fresh and reports its position to the listener when
 * tapped.
 */
package uz.paycom.merchantcabinet.ui.main

import android.content.Context
import android.database.DataSetObserver
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SpinnerAdapter
import android.widget.TextView
import uz.paycom.merchantcabinet.core.entity.MerchantsResult

class MerchantsSpinnerAdapter(private val ctx: Context,
                              private var list: List<MerchantsResult>,
                              val listener: OnMerchantSelectedListener?) : SpinnerAdapter {
    /**
     * The row's own click listener reports the tapped position, and the dropdown is then dismissed
     * by the back key events below.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return (View.inflate(ctx, android.R.layout.simple_spinner_dropdown_item, null) as TextView).apply {
            val name = list[position].cashboxName
            if (name.isNullOrEmpty()) {
                setText(list[position].name)
            } else {
                setText(list[position].cashboxName)
            }
            setOnClickListener {
                listener?.onMerchantSelected(position)

                // A simulated back press closes the dropdown
                parent.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                // A back press takes effect when an up event follows the down, so both events are
                // sent.
                parent.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
        }
    }

    override fun hasStableIds(): Boolean = true

    override fun getItem(position: Int): Any = list[position]

    override fun registerDataSetObserver(observer: DataSetObserver?) {}

    override fun unregisterDataSetObserver(observer: DataSetObserver?) {}

    override fun getCount(): Int = list.size

    override fun getViewTypeCount(): Int = 1

    override fun getItemId(position: Int): Long = 0

    override fun getItemViewType(position: Int): Int = 0

    override fun isEmpty(): Boolean = false

    /**
     * Closed spinner view: convertView is reused when given, otherwise a simple_spinner_item is
     * inflated; the same name fallback as in the dropdown applies.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
            (convertView ?: (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(android.R.layout.simple_spinner_item, parent, false))
                    .apply {
                        val name = list[position].cashboxName
                        if (name.isNullOrEmpty()) {
                            (this as TextView).text = list[position].name
                        } else {
                            (this as TextView).text = list[position].cashboxName
                        }
                    }

    /**
     * Implemented by the owner to learn which dropdown position was tapped.
     */
    interface OnMerchantSelectedListener {
        fun onMerchantSelected(position: Int)
    }
}
