/*
 * Holds a min and a max amount plus a private round flag, and writes them to a Parcel as an int, a
 * long and an int.
 */
package uz.paycom.merchantcabinet.core.entity

import android.os.Parcel
import android.os.Parcelable

class MerchantsAmount(val min: Int, val max: Long, private val round: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(min)
        parcel.writeLong(max)
        // The round flag is written as an int, 1 for true and 0 for false; on reading, any
        // non-zero value becomes true.
        parcel.writeInt(if (round) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MerchantsAmount> {
        override fun createFromParcel(parcel: Parcel): MerchantsAmount {
            return MerchantsAmount(parcel.readInt(), parcel.readLong(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<MerchantsAmount?> {
            return arrayOfNulls(size)
        }
    }
}
