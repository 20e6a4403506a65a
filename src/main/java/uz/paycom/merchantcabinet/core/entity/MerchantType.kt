/*
 * Holds a private name and a public title, and writes both to a Parcel as strings.
 */
package uz.paycom.merchantcabinet.core.entity

import android.os.Parcel
import android.os.Parcelable

class MerchantType(private val name: String, val title: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<MerchantType> {
        override fun createFromParcel(parcel: Parcel): MerchantType {
            // The name is read first and the title second; reading them in the other order would
            // swap the two values without any error.
            return MerchantType(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MerchantType?> {
            return arrayOfNulls(size)
        }
    }
}
