package uz.paycom.merchantcabinet.ui.common

import android.widget.BaseAdapter

/**
 * Backs a spinner with a fixed array; subclasses build the views for items[position].
 */
abstract class SpinnerArrayAdapter<T>(protected val items: Array<T>) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T = items[position]

    override fun getItemId(position: Int): Long = position.toLong()
}
