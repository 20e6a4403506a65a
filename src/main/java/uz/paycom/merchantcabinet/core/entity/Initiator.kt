package uz.paycom.merchantcabinet.core.entity

import android.os.Parcel
import android.os.Parcelable

class Initiator(private val id: String?, val full_name: String?, val phone: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // All three fields are nullable, so reads skip the non-null assertion, but they must stay
        // in the order id, full_name, phone.
        parcel.writeString(id)
        parcel.writeString(full_name)
        parcel.writeString(phone)
    }

    companion object CREATOR : Parcelable.Creator<Initiator> {
        override fun createFromParcel(parcel: Parcel): Initiator {
            return Initiator(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Initiator?> {
            return arrayOfNulls(size)
        }
    }
}
