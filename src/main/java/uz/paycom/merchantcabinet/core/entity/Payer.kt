/*
 * Wraps one optional full name, mapped from the full_name key, and writes it to a Parcel as a
 * single string.
 */
package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

class Payer(@SerializedName("full_name") val fullName: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // fullName may be null, so this single string is written and read without assertion.
        parcel.writeString(fullName)
    }

    companion object CREATOR : Parcelable.Creator<Payer> {
        override fun createFromParcel(parcel: Parcel): Payer {
            // writeToParcel puts exactly one string in the parcel, so this one read takes the
            // whole record.
            return Payer(parcel.readString())
        }

        override fun newArray(size: Int): Array<Payer?> {
            return arrayOfNulls(size)
        }
    }
}
