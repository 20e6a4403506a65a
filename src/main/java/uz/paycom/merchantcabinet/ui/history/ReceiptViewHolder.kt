/*
 * Binds one ReceiptsResult into a history list row. The row shows the card number's tail, a
 * description with an optional account detail, an adaptive badge, the amount, the time, a
 * new-receipt marker and the status styling. Views are looked up once per holder, and the two
 * badge backgrounds are built once in init; setData then reuses them on every bind. setData writes
 * every view on each bind, clearing or hiding what a receipt lacks, so a recycled row does not
 * keep its previous receipt's values.
 */
package uz.paycom.merchantcabinet.ui.history

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.utils.formatAmount
import uz.paycom.merchantcabinet.config.utils.hasElements
import uz.paycom.merchantcabinet.core.entity.AdaptiveState
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.ui.common.ArcBorderDrawable

class ReceiptViewHolder(private val parent: ViewGroup)  : art.nipol.versaycler.adapter.BaseViewHolder<ReceiptsResult>(parent, R.layout.adapter_history_view){

    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val fullDateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())

    private val descriptionView = findViewById(R.id.history_view_desc) as TextView
    private val cardNumberView = findViewById(R.id.history_view_cardNumber) as TextView
    private val paymentStatusView = findViewById(R.id.history_view_paymentStatus) as TextView
    private val timeView = findViewById(R.id.history_view_time) as TextView
    private val sumView = findViewById(R.id.history_view_sum) as TextView
    private val newBadge = findViewById(R.id.history_view_new) as ImageView

    private val adaptiveView = findViewById(R.id.history_view_adaptive) as TextView

    private val adaptiveCountView = findViewById(R.id.history_view_adaptive_count) as TextView
    private val accountDetailView = findViewById(R.id.history_view_account_detail) as TextView

    private val accentBackground: Drawable
    private val burgundyBackground: Drawable

    private fun formatTime(format: SimpleDateFormat, timeStamp: Long): String {
        return format.format(Date(timeStamp))
    }

    init {
        val dateFormatSymbol = fullDateFormat.dateFormatSymbols
        // Swaps in the month names from the months string array, so the MMMM pattern of
        // fullDateFormat prints those names instead of the locale's defaults.
        dateFormatSymbol.months = parent.context.resources.getStringArray(R.array.months)
        fullDateFormat.dateFormatSymbols = dateFormatSymbol

        // The two badge backgrounds differ only in their third colour: accent here for chunk
        // receipts, burgundy below for batch receipts.
        accentBackground = ArcBorderDrawable(
            ContextCompat.getColor(context, R.color.colorAccent),
            ContextCompat.getColor(context, R.color.colorAccent),
            ContextCompat.getColor(context, R.color.colorAccent),
            0f,
            ArcBorderDrawable.Edge.DIAGONAL
        )

        burgundyBackground = ArcBorderDrawable(
            ContextCompat.getColor(context, R.color.colorAccent),
            ContextCompat.getColor(context, R.color.colorAccent),
            ContextCompat.getColor(context, R.color.colorBurgundy),
            0f,
            ArcBorderDrawable.Edge.DIAGONAL
        )
    }

    override fun setData(data: ReceiptsResult) {
        val receiptNumber = data.cardNumber
        // A null card number clears the text and the card icon but leaves the view's visibility as
        // it was.
        if(receiptNumber != null) {
            cardNumberView.visibility = View.VISIBLE
            // last six characters of the card number
            cardNumberView.text = receiptNumber.substring(receiptNumber.lastIndex - 5)
            // From Lollipop on, the vector icon can be given by resource id. Older versions build
            // it through VectorDrawableCompat and pass the drawable instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardNumberView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card, 0, 0, 0)
            } else {
                val card = VectorDrawableCompat.create(context.resources, R.drawable.ic_card, null)
                cardNumberView.setCompoundDrawablesWithIntrinsicBounds(card, null, null, null)
            }
        } else {
            cardNumberView.text = ""
            cardNumberView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        val accounts = data.account
        when {
            // Only the first account is used: its value becomes the description and its title the
            // detail line. Any later accounts are not shown.
            accounts?.hasElements() == true -> {
                descriptionView.text = accounts?.get(0)?.value
                accountDetailView.visibility = View.VISIBLE
                accountDetailView.text = accounts?.get(0)?.title
            }

            data.description != null -> {
                descriptionView.text = data.description
                accountDetailView.visibility = View.GONE
            }

            else -> {
                // Reached only when there is neither an account nor a description, so the row
                // still shows a placeholder string.
                descriptionView.text = parent.context.getString(R.string.description_missing)
                accountDetailView.visibility = View.GONE
            }
        }

        val adaptive = data.adaptive
        if (adaptive != null) {
            adaptiveView.visibility = View.VISIBLE
            when (adaptive.type) {
                AdaptiveState.CHUNK -> {
                    adaptiveCountView.visibility = View.VISIBLE
                    // For a chunk receipt the count is the size of its chunks list. A null list
                    // gives the string "null", because toString is called on a nullable Int.
                    adaptiveCountView.text = adaptive.chunks?.size.toString()
                    adaptiveView.background = accentBackground
                }

                AdaptiveState.BATCH -> adaptiveView.background = burgundyBackground
            }
        }

        if (data.adaptive != null) {
            adaptiveView.visibility = View.VISIBLE
            when (data.adaptive!!.type) {
                AdaptiveState.CHUNK -> {
                    adaptiveCountView.visibility = View.VISIBLE
                    adaptiveCountView.text = data.adaptive?.chunks?.size.toString()
                    adaptiveView.background = accentBackground
                }

                AdaptiveState.BATCH -> {
                    // A recycled row may still show a chunk receipt's count.
                    adaptiveCountView.visibility = View.GONE
                    adaptiveView.background = burgundyBackground
                }
            }
        } else {
            // A receipt with no adaptive data hides both the badge and its count, which a recycled
            // row may still be showing.
            adaptiveView.visibility = View.GONE
            adaptiveCountView.visibility = View.GONE
        }
        // The amount is divided by 100 before formatting, so 150000 prints as 1500, followed by
        // the currency suffix.
        sumView.text = (data.amount / 100).formatAmount() + " сум"
        timeView.text = formatTime(timeFormat, data.createTime)
        // The new marker shows only while viewed is false. The presenter's markViewed path is what
        // later flips the data the row is rebound from.
        newBadge.visibility = if (!data.viewed) View.VISIBLE else View.GONE

        data.applyStateStyle(parent.context, paymentStatusView)
    }
}
