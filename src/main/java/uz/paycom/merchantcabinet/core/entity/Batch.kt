/*
 * Wraps one Merchant and parcels it only by delegation. It writes no flag or data of its own, so
 * its parcel layout is exactly Merchant's.
 */
package uz.paycom.merchantcabinet.core.entity

import android.os.Parcel
import android.os.Parcelable

class Batch(val merchant: Merchant) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes no presence flag because merchant is non-null. Adaptive writes its own flag
        // before calling this.
        merchant.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Batch> = object : Parcelable.Creator<Batch> {
            override fun createFromParcel(parcel: Parcel): Batch {
                return Batch(
                    Merchant.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<Batch?> {
                return arrayOfNulls(size)
            }
        }
    }
}
