/*
 * Models one receipt as decoded by Gson, where annotated fields take their JSON key from
 * @SerializedName, and lets it pass between Android components as a Parcelable. The state field
 * drives both the styling of a status TextView and three predicates, which test the state's
 * numeric code against code lists in the companion object. writeToParcel and the nested Creator
 * must walk the fields in exactly the same order with the same presence flags, so a field that is
 * added or moved has to change in both places. Identity rests on the receipt id alone.
 */
package uz.paycom.merchantcabinet.core.entity

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.gson.annotations.SerializedName
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.ApiError

/**
 * Nullable nested objects and nullable Booleans are parcelled behind a presence flag. The non-null
 * strings id, mid, tid, stan, air and rrn are read back with a not-null assertion, which relies on
 * their having been written non-null.
 */
class ReceiptsResult(
    val account: Array<Account>?,
    val id: String,
    val amount: Double,
    @SerializedName("card_number") val cardNumber: String?,
    val description: String?,
    val merchant_id: String?,
    @SerializedName("create_time") val createTime: Long,
    @SerializedName("pay_time") val payTime: Long,
    @SerializedName("cancel_time") val cancelTime: Long,
    val refund: Refund?,
    var viewed: Boolean,
    val operation: Int,
    val state: ReceiptsState,
    val error: ApiError?,
    val adaptive: Adaptive?,

    val card_vendor_name: String?,

    val is_adaptive: Boolean,

    val is_adaptive_chunk: Boolean?,

    val is_adaptive_batch: Boolean?,

    val mid: String,
    val tid: String,
    val stan: String,
    val air: String,
    val rrn: String,
    val payer: Payer?,
    val meta: Meta?
) : Parcelable {


     /**
      * Sets the label, the text colour and a left compound icon on the given TextView for a
      * receipt state, which defaults to this receipt's own state. Only the left drawable is set;
      * the top, right and bottom drawables are cleared.
      */
     fun applyStateStyle(
        context: Context,
        textView: TextView,
        state: ReceiptsState = this.state
    ) {
        // Each branch follows the same pattern: build a compat vector drawable, set the colour and
        // label, then attach the icon according to the API level.
        when (state) {
            ReceiptsState.UNKNOWN -> {
                val drawable = VectorDrawableCompat.create(
                    context.resources,
                    R.drawable.ic_receipt_not_pay,
                    null
                )
                textView.setTextColor(ContextCompat.getColor(context, R.color.receiptNotPay))
                textView.setText(R.string.unknown)
                when {
                    // From Lollipop on, the platform inflates the vector resource from its id.
                    // Older versions get the VectorDrawableCompat instance built above, which is
                    // why that instance is created before this check.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_receipt_not_pay,
                            0,
                            0,
                            0
                        )
                    }
                    else -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }
                }
            }
            ReceiptsState.CHECK_CREATED -> {
                val drawable = VectorDrawableCompat.create(
                    context.resources,
                    R.drawable.ic_receipt_not_pay,
                    null
                )
                textView.setTextColor(ContextCompat.getColor(context, R.color.receiptNotPay))
                textView.setText(R.string.receipts_not_paid)
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_receipt_not_pay,
                            0,
                            0,
                            0
                        )
                    }
                    else -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }
                }
            }
            // These five in-progress states share the waiting label, colour and icon. The
            // predicates classify them separately, through cancelStates.
            ReceiptsState.CHECK_BLOCKED,
            ReceiptsState.BEGIN_DEBIT_OPERATION,
            ReceiptsState.PROCESS_PAYMENT,
            ReceiptsState.FORCE_PAYMENT,
            ReceiptsState.WAIT_PAYMENT_COMPLETED -> {
                val drawable = VectorDrawableCompat.create(
                    context.resources,
                    R.drawable.ic_waiting_pay,
                    null
                )
                textView.setTextColor(ContextCompat.getColor(context, R.color.receiptColorWaiting))
                textView.setText(R.string.cheque_process_state_label)

                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_waiting_pay,
                            0,
                            0,
                            0

                        )
                    }
                    else -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }
                }
            }
            ReceiptsState.PAYMENT_SUCCESSFUL -> {
                val drawable = VectorDrawableCompat.create(
                    context.resources,
                    R.drawable.ic_successful_pay,
                    null
                )
                textView.setTextColor(ContextCompat.getColor(context, R.color.receiptColorSuccess))
                textView.setText(R.string.receipts_paid)

                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_successful_pay,
                            0,
                            0,
                            0
                        )
                    }
                    else -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }
                }
            }

            // A cancelled receipt is shown as an error when an ApiError is attached, and as a
            // plain cancellation otherwise. Both cases use the cancel colour but differ in label
            // and icon.
            ReceiptsState.PAYMENT_CANCELED -> {
                // let returns its lambda's last value, here the Unit produced by the when. That
                // value is non-null, so the elvis run block below executes only when error is
                // null.
                error?.let {
                    val drawable = VectorDrawableCompat.create(
                        context.resources,
                        R.drawable.ic_receipt_error,
                        null
                    )
                    textView.setTextColor(ContextCompat.getColor(context, R.color.receiptColorCancel))
                    textView.setText(R.string.receipts_error)

                    when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_receipt_error,
                                0,
                                0,
                                0
                            )
                        }
                        else -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                        }
                    }
                } ?: kotlin.run {
                    val drawable = VectorDrawableCompat.create(
                        context.resources,
                        R.drawable.ic_canceled_receipt,
                        null
                    )
                    textView.setTextColor(ContextCompat.getColor(context, R.color.receiptColorCancel))
                    textView.setText(R.string.receipts_cancelled)

                    when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_canceled_receipt,
                                0,
                                0,
                                0
                            )
                        }
                        else -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                        }
                    }
                }
            }

            // A pending refund shares the cancel colour with cancelled receipts but has its own
            // label and icon.
            ReceiptsState.CHECK_REFUND -> {
                val drawable = VectorDrawableCompat.create(
                    context.resources,
                    R.drawable.ic_waiting_cancel,
                    null
                )
                textView.setTextColor(ContextCompat.getColor(context, R.color.receiptColorCancel))
                textView.setText(R.string.cheque_canceling_state_label)
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(

                            R.drawable.ic_waiting_cancel,
                            0,
                            0,
                            0
                        )
                    }
                    else -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }
                }
            }
            // A debit error gets its own pause colour, label and icon, distinct from the error
            // styling used for cancelled receipts that carry an ApiError.
            ReceiptsState.DEBIT_ERROR -> {
                val drawable = VectorDrawableCompat.create(
                    context.resources,
                    R.drawable.ic_receipt_pause,
                    null
                )
                textView.setTextColor(ContextCompat.getColor(context, R.color.receiptColorPause))
                textView.setText(R.string.cheque_pause_state_label)
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_receipt_pause,
                            0,
                            0,
                            0
                        )
                    }
                    else -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * True when the state code is in cancelStates. For example, PROCESS_PAYMENT (3) and
     * DEBIT_ERROR (20) both qualify. UNKNOWN (999) is in none of the three lists, so all three
     * predicates are false for it.
     */
    val isCancelState: Boolean get() {
        return state.code in cancelStates
    }

    /**
     * Only CHECK_CREATED (code 0) counts as waiting.
     */
    val isWaitingState: Boolean get() {
        return state.code in waitingStates
    }

    /**
     * Only PAYMENT_SUCCESSFUL (code 4) counts as success.
     */
    val isSuccessState: Boolean get() {
        return state.code in successStates
    }

    /**
     * Two receipts are equal when their ids match, whatever their other fields hold. A refreshed
     * copy with a different viewed flag or state therefore still equals the old one.
     */
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is ReceiptsResult) {
            other.id == id
        } else {
            false
        }
    }

    /**
     * Derived from id alone to stay consistent with equals. The result is 527 plus id.hashCode(),
     * with Int overflow wrapping around.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + id.hashCode()
        return result
    }

    /**
     * Zero declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the wire format. The Creator reads in the same order, and any
     * mismatch shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes presence flag 1, then the element count, then each Account; a null array writes
        // flag 0 alone. An empty array writes 1 and then 0 and reads back as an empty array, not
        // as null.
        if (account != null) {
            parcel.writeInt(1)
            parcel.writeInt(account.size)
            for (item in account) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(id)
        parcel.writeDouble(amount)
        parcel.writeString(cardNumber)
        parcel.writeString(description)
        parcel.writeString(merchant_id)
        parcel.writeLong(createTime)
        parcel.writeLong(payTime)
        parcel.writeLong(cancelTime)
        // Refund, error, adaptive, payer and meta all follow the same pattern: 1 followed by the
        // payload, or 0 alone. Each nested object writes its own fields.
        if (refund != null) {
            parcel.writeInt(1)
            refund.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Booleans travel as ints, 1 for true and 0 for false. The reader treats any nonzero value
        // as true.
        parcel.writeInt(if (viewed) 1 else 0)
        parcel.writeInt(operation)
        // The state is written by constant name and restored with valueOf, which throws if that
        // name has no matching constant. The numeric code plays no part here.
        parcel.writeString(state.name)
        if (error != null) {
            parcel.writeInt(1)
            error.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (adaptive != null) {
            parcel.writeInt(1)
            adaptive.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(card_vendor_name)
        parcel.writeInt(if (is_adaptive) 1 else 0)

        // A nullable Boolean takes two ints: 0 for null, or 1 followed by its value. So true
        // writes 1,1, false writes 1,0 and null writes 0.
        when (is_adaptive_chunk) {
            null -> {
                parcel.writeInt(0)
            }
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(if (is_adaptive_chunk) 1 else 0)
            }
        }

        when (is_adaptive_batch) {
            null -> {
                parcel.writeInt(0)
            }
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(if (is_adaptive_batch) 1 else 0)
            }
        }

        // These strings are read back with a not-null assertion in the Creator.
        parcel.writeString(mid)
        parcel.writeString(tid)
        parcel.writeString(stan)
        parcel.writeString(air)
        parcel.writeString(rrn)


        if (payer != null) {
            parcel.writeInt(1)
            payer.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (meta != null) {
            parcel.writeInt(1)
            meta.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

    }

    /**
     * Rebuilds a receipt by reading values in the order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<ReceiptsResult> {
        override fun createFromParcel(parcel: Parcel): ReceiptsResult {
            // Kotlin evaluates named arguments in the order they are written at the call site, not
            // in the constructor's parameter order. The sequence of this argument list is
            // therefore what keeps the reads aligned with the writes.
            return ReceiptsResult(
                account = if (parcel.readInt() != 0) {
                    // The size int is read before Array runs its initializer, which then reads one
                    // Account for each index.
                    Array(parcel.readInt()) { Account.CREATOR.createFromParcel(parcel) }
                } else null,
                id = parcel.readString()!!,
                amount = parcel.readDouble(),
                cardNumber = parcel.readString(),
                description = parcel.readString(),
                merchant_id = parcel.readString(),
                createTime = parcel.readLong(),
                payTime = parcel.readLong(),
                cancelTime = parcel.readLong(),
                refund = if (parcel.readInt() != 0) Refund.CREATOR.createFromParcel(parcel) else null,
                viewed = parcel.readInt() != 0,
                operation = parcel.readInt(),
                state = ReceiptsState.valueOf(parcel.readString()!!),
                error = if (parcel.readInt() != 0) ApiError.CREATOR.createFromParcel(parcel) else null,
                adaptive = if (parcel.readInt() != 0) Adaptive.CREATOR.createFromParcel(parcel) else null,
                card_vendor_name = parcel.readString(),
                is_adaptive = parcel.readInt() != 0,
                is_adaptive_chunk = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                is_adaptive_batch = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                mid = parcel.readString()!!,
                tid = parcel.readString()!!,
                stan = parcel.readString()!!,
                air = parcel.readString()!!,
                rrn = parcel.readString()!!,
                payer = if (parcel.readInt() != 0) Payer.CREATOR.createFromParcel(parcel) else null,
                meta = if (parcel.readInt() != 0) Meta.CREATOR.createFromParcel(parcel) else null
            )
        }

        /**
         * Used by the Parcelable framework to create typed arrays, whose slots start as null.
         */
        override fun newArray(size: Int): Array<ReceiptsResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiptsResult> = Creator()

        /**
         * These code lists back the state predicates; each membership test is a linear scan of a
         * small array.
         */
        val successStates: IntArray = intArrayOf(
            ReceiptsState.PAYMENT_SUCCESSFUL.code
        )

        val waitingStates: IntArray = intArrayOf(
            ReceiptsState.CHECK_CREATED.code
        )

        /**
         * Every state except CHECK_CREATED, PAYMENT_SUCCESSFUL and UNKNOWN counts as a cancel
         * state.
         */
        val cancelStates: IntArray = intArrayOf(

            ReceiptsState.CHECK_BLOCKED.code,
            ReceiptsState.BEGIN_DEBIT_OPERATION.code,
            ReceiptsState.PROCESS_PAYMENT.code,
            ReceiptsState.DEBIT_ERROR.code,
            ReceiptsState.CHECK_REFUND.code,
            ReceiptsState.FORCE_PAYMENT.code,
            ReceiptsState.WAIT_PAYMENT_COMPLETED.code,
            ReceiptsState.PAYMENT_CANCELED.code
        )
    }


}
