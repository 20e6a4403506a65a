package uz.paycom.merchantcabinet.core.entity

import android.os.Parcel
import android.os.Parcelable

class Payer(val full_name: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // full_name may be null, so this single string is written and read without assertion.
        parcel.writeString(full_name)
    }

    companion object CREATOR : Parcelable.Creator<Payer> {
        override fun createFromParcel(parcel: Parcel): Payer {
            return Payer(parcel.readString())
        }

        override fun newArray(size: Int): Array<Payer?> {
            return arrayOfNulls(size)
        }
    }
}
