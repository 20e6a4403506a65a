/*
 * Shows one row per Register with its title and creation date, converting the timestamp from
 * ISO-style text into day.month.year. Tapping a row's remove icon first passes the id to the
 * listener, then deletes the entry from the list handed in and redraws all rows. The caller's list
 * object is the one mutated.
 */
package uz.paycom.merchantcabinet.ui.settings.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Locale

import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.Register

class TrustedAdapter(val devices: MutableList<Register>?, val onClicked: OnRemoveListener) :
    RecyclerView.Adapter<TrustedAdapter.TrustedViewHolder>() {
    /**
     * The quoted 'Z' is matched as a literal, so the timestamp is read in the device's default
     * time zone.
     */
    private val isoFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    override fun onBindViewHolder(holder: TrustedViewHolder, position: Int) {
        // Not reached when devices is null, because getItemCount then reports zero rows.
        holder.bind(devices?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrustedViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_trusted_item,
            parent, false,
        )
        return TrustedViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return devices?.size ?: 0
    }

    inner class TrustedViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(device: Register?) {
            itemView.findViewById<TextView>(R.id.trusted_item_title).text = device?.title
            val date = isoFormat.parse(device?.createdAt)
            val createdAt = dateFormat.format(date)
            itemView.findViewById<TextView>(R.id.trusted_tem_date).text = createdAt
            // The row is removed by equality with the bound Register, not by position, and the
            // whole list is redrawn.
            itemView.findViewById<ImageView>(R.id.trusted_item_remove).setOnClickListener {
                onClicked.onRemove(device?.id)
                devices?.remove(device)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Receives the id of a row the user removed; the id can be null.
     */
    interface OnRemoveListener {
        fun onRemove(id: String?)
    }
}
