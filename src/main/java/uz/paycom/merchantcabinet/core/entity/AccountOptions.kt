package uz.paycom.merchantcabinet.core.entity

import android.os.Parcel
import android.os.Parcelable

class AccountOptions(val title: String, val value: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes title then value; createFromParcel reads them in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountOptions> = object : Parcelable.Creator<AccountOptions> {
            // Both strings must be non-null, otherwise reading throws.
            override fun createFromParcel(parcel: Parcel): AccountOptions {
                return AccountOptions(
                    parcel.readString()!!, parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AccountOptions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
