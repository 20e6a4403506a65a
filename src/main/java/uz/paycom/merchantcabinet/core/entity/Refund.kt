/*
 * Lets a refund with an optional initiator, reason and source travel through an Android Parcel,
 * written and read in one fixed order.
 */
package uz.paycom.merchantcabinet.core.entity

import android.os.Parcel
import android.os.Parcelable

class Refund (
    val initiator: Initiator?,
    private val reason: String?,
    private val source: String?
) : Parcelable {

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Refund> {
            override fun createFromParcel(source: Parcel): Refund = Refund(source)
            override fun newArray(size: Int): Array<Refund?> = arrayOfNulls(size)
        }
    }

    constructor(source: Parcel) : this(
        if (source.readInt() != 0) Initiator.CREATOR.createFromParcel(source) else null,
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 1 or 0 flag goes before the initiator so the Parcel constructor knows whether to read
        // one; without it, a null initiator would shift where reason and source are read.
        if (initiator != null) {
            dest.writeInt(1)
            initiator.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(reason)
        dest.writeString(source)
    }
}
