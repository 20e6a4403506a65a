/*
 * Shows sent invoice links in a RecyclerView, with one row per array element. Each row is a single
 * text line built from the send time, a localized title and the contact.
 */
package uz.paycom.merchantcabinet.ui.receipt.invoices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.config.FormatUtils
import uz.paycom.merchantcabinet.core.entity.InvoiceLink

class InvoiceAdapter(private val invoices: Array<InvoiceLink>): RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder>() {
    inner class InvoiceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceAdapter.InvoiceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passing the parent but attachToRoot false gives the row the parent's layout params while
        // leaving RecyclerView to attach it itself.
        val adapterLayout = inflater.inflate(R.layout.adapter_receipt_invoices_item,
                parent,
                false)
        return InvoiceViewHolder(adapterLayout)
    }

    override fun getItemCount() = invoices.size

    override fun onBindViewHolder(holder: InvoiceViewHolder, pos: Int) {
        val invoice = invoices[pos]
        // Reformats sent_at to the dd.MM.yyyy HH:mm pattern, so the row reads time, then the
        // lowercase invoice title, then the contact.
        val formattedDate = FormatUtils.reformatDate(invoice.sent_at, "dd.MM.yyyy HH:mm")
        holder.itemView.findViewById<TextView>(ViewIds.receiptInvoiceInfo).text = "$formattedDate ${holder.itemView.context.getString(R.string.payment_invoice_title_lower)} ${invoice.contact}"
    }
}
