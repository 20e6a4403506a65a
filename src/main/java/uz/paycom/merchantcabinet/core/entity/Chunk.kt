/*
 * Holds an amount, its Merchant, an optional rrn and a ReceiptsState, and writes them to a Parcel
 * in a fixed order that createFromParcel reads back in the same order.
 */
package uz.paycom.merchantcabinet.core.entity

import android.os.Parcel
import android.os.Parcelable

class Chunk(val amount: Double, val merchant: Merchant, val rrn: String?, val state: ReceiptsState) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeDouble(amount)
            // Merchant's four strings are written inline here, so the reader must rebuild Merchant
            // right after the amount and before rrn.
            merchant.writeToParcel(this, 0)
            writeString(rrn)
            // The state is written by name, and valueOf throws if the name read back matches no
            // ReceiptsState constant.
            writeString(state.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<Chunk> {
        override fun createFromParcel(parcel: Parcel): Chunk {
            return with(parcel) {
                Chunk(
                    readDouble(),
                    Merchant.CREATOR.createFromParcel(this),
                    readString(),
                    ReceiptsState.valueOf(readString()!!),
                )
            }
        }

        override fun newArray(size: Int): Array<Chunk?> = arrayOfNulls(size)
    }
}
