/*
 * Toggles the expandable section of whatever row the given holder currently displays, looking the
 * layout up from its item view on each click.
 */
package uz.paycom.merchantcabinet.ui.cashbox

import android.view.View
import art.nipol.expandablelayout.ExpandableLinearLayout
import uz.paycom.merchantcabinet.ViewIds

internal class ExpandToggleClickListener(
    private val holder: CashboxAdapter.CashboxViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.itemView
            .findViewById<ExpandableLinearLayout>(ViewIds.cashboxItemExpandableLayout)
            .toggle()
    }
}
