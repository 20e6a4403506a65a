/*
 * Supplies day headers for a list of receipts. getHeaderId groups positions by the day of year of
 * each receipt's createTime. onBindHeaderViewHolder shows that receipt's date and the total amount
 * of every receipt in the list that falls on the day held by the shared calendar field. Positions
 * past the end of the list get id -1 and leave the header unbound.
 */
package uz.paycom.merchantcabinet.ui.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import art.nipol.versaycler.decoration.HeaderDecoration.HeaderAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.config.utils.formatAmount
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult

class HistoryAdapter (
    context: Context,
    private val receipts: List<ReceiptsResult>
) : HeaderAdapter<HistoryAdapter.HeaderViewHolder> {

    private val inflater = LayoutInflater.from(context)
    private val calendar = Calendar.getInstance()
    /**
     * The month name follows the device's default locale.
     */
    private val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())

    /**
     * Example: a receipt on the 32nd day of any year gets id 32, so the same day of the year in
     * two different years maps to one id.
     */
    override fun getHeaderId(position: Int): Long {
        if (position > receipts.size - 1) // Avoid IndexOutOfBoundException
            return -1
        val calItem = receipts[position]
        // Reuses the shared calendar field, so this call changes the value that
        // onBindHeaderViewHolder() later reads from it.
        calendar.timeInMillis = calItem.createTime
        return calendar.get(Calendar.DAY_OF_YEAR).toLong()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): HeaderViewHolder {
        return HeaderViewHolder(inflater.inflate(R.layout.adapter_history_header, parent, false))
    }

    override fun onBindHeaderViewHolder(viewholder: HeaderViewHolder, position: Int) {
        // Same bounds guard as getHeaderId(): out-of-range positions leave the holder unchanged.
        if (position > receipts.size - 1)
            return

        val result = receipts[position]
        viewholder.dateView.text = formatDate(dateFormat, result.createTime)

        // Walks the whole list, not just neighbouring items, and adds each amount whose day of
        // year and year both match the shared calendar.
        var amountSum = 0.0
        val cal = Calendar.getInstance()

        for (receipt in receipts) {
            cal.timeInMillis = receipt.createTime
            if (cal.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
                && cal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                amountSum += receipt.amount
            }
        }

        // The sum is divided by 100 before formatting; for example, a day total of 150000 is
        // passed to formatAmount as 1500.0 and followed by the currency string.
        viewholder.sumView.text = "${(amountSum / 100).formatAmount()} ${viewholder.itemView.context.getString(R.string.currency_uzs)}"
    }


    private fun formatDate(format: SimpleDateFormat, time: Long): String {
        return format.format(Date(time))
    }


    /**
     * Holds the date and sum text views for one header.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateView: TextView = itemView.findViewById(ViewIds.history_header_tvDate)
        val sumView: TextView = itemView.findViewById(ViewIds.history_header_tvSum)
    }
}
