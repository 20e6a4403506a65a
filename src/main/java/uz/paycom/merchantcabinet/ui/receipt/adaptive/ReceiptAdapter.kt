/*
 * Shows a receipt's adaptive payment as list rows. When the receipt is flagged as an adaptive
 * batch there is one row per chunk; otherwise there is a single row for the batch. Every row shows
 * the merchant name and logo. Chunk rows also show the rrn number, amount and state, while the
 * batch row shows a main-receipt label in black.
 */
package uz.paycom.merchantcabinet.ui.receipt.adaptive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.adapter_adaptive_item.view.*

import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.format.formatMoney
import uz.paycom.merchantcabinet.core.entity.Merchant
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.core.entity.ReceiptsState

class ReceiptAdapter(val receipt: ReceiptsResult) : RecyclerView.Adapter<ReceiptAdapter.ReceiptViewHolder>() {

    override fun onBindViewHolder(holder: ReceiptViewHolder, position: Int) {
        receipt.adaptive?.let {
            // A null is_adaptive_batch counts as false. A null adaptive or null chunks leaves the
            // row with its layout defaults.
            if(receipt.is_adaptive_batch == true){
                it.chunks?.get(position)?.apply {
                    holder.bind(merchant, amount, rrn, state)
                }
            }else{
                it.batch?.apply {
                    // Passing null for amount, rrn and state sends bind down its main-receipt
                    // branch and skips the sum and the status.
                    holder.bind(merchant, null, null, null)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_adaptive_item, parent, false)
        return ReceiptViewHolder(view)
    }

    /**
     * Uses the chunk count only when the flag is true. For example, 3 chunks give 3 rows, and a
     * false flag gives 1 row. A null adaptive falls through to 1, so one unbound row is shown.
     */
    override fun getItemCount(): Int {
        if(receipt.is_adaptive_batch == true){
            receipt.adaptive?.let {
                return it.chunks?.size ?: 0
            }
        }
        return 1
    }

    inner class ReceiptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(merchant: Merchant, amount: Double?, rrn: String?, state: ReceiptsState?) {
            itemView.adaptive_item_name.text = merchant.name
            if(rrn != null){
                itemView.adaptive_item_number.text = "№ $rrn"
            }
            // Both branches set the colour and the text, so a recycled row never keeps the colour
            // of its previous use. Chunk rows get the sum colour and a № prefix, and the batch row
            // gets the main-receipt label in black.
            if (rrn != null) {
                itemView.adaptive_item_number.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.receiptAdaptiveSum
                    )
                )
                itemView.adaptive_item_number.text = "№ $rrn"

            } else {
                itemView.adaptive_item_number.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBlack))
                itemView.adaptive_item_number.text = itemView.context.getString(R.string.receipts_main)
            }
            amount?.apply {
                // The sum is the formatted amount followed by the currency label.
                itemView.adaptive_item_sum.text = "${this.formatMoney()} ${itemView.context.getString(R.string.currency_uzs)}"
            }
            state?.apply {
                // State styling is handed to the receipt's applyStateStyle for the status view.
                receipt.applyStateStyle(itemView.context, itemView.adaptive_item_status, this)
            }
            // Glide shows the placeholder icon until the merchant logo loads, then center-crops
            // the logo into the view.
            Glide.with(itemView.context)
                .load(merchant.logo)
                .apply(
                    RequestOptions().placeholder(R.drawable.ic_account_circle_white)
                        .centerCrop()
                )
                .into(itemView.adaptive_item_logo)
        }
    }
}
