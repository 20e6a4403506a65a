/*
 * Shows each CashBoxSelect as one row with a single switch, whose text, checked state and enabled
 * state come from the item. The list is held by reference, so the owner can change items and hand
 * the list back through setCashBoxes, which redraws every row. A tap on a switch first writes the
 * new state into the item and then tells the listener.
 */
package uz.paycom.merchantcabinet.ui.users.userdetail.cashbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.adapter_user_cashbox_item.view.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.common.CashBoxSelect

class CashBoxAdapter(
    private var cashBoxes: List<CashBoxSelect>,
    val onChecked: OnItemCheckedListener
) :
    RecyclerView.Adapter<CashBoxAdapter.CashBoxViewHolder>() {
    interface OnItemCheckedListener {
        fun onItemChecked(isChecked: Boolean, position: Int)
    }

    override fun onBindViewHolder(holder: CashBoxViewHolder, position: Int) {
        holder.bind(cashBoxes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashBoxViewHolder {
        return CashBoxViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_user_cashbox_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount() = cashBoxes.size

    inner class CashBoxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The listener is set once per holder and reads the holder's position at tap time, so
            // it still points at the right item after the holder is rebound to another row.
            view.userDetail_cashbox_sw.setOnClickListener {
                cashBoxes[adapterPosition].isChecked = view.userDetail_cashbox_sw.isChecked
                onChecked.onItemChecked(view.userDetail_cashbox_sw.isChecked, position)
            }
        }

        fun bind(cashBox: CashBoxSelect) {
            itemView.userDetail_cashbox_sw.text = cashBox.name
            itemView.userDetail_cashbox_sw.isChecked = cashBox.isChecked
            itemView.userDetail_cashbox_sw.isEnabled = cashBox.isEnabled
        }
    }

    fun setCashBoxes(cashboxes: List<CashBoxSelect>) {
        this.cashBoxes = cashboxes

        notifyDataSetChanged()
    }
}
