package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

class Initiator(private val id: String?, @SerializedName("full_name") val fullName: String?, val phone: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // All three fields are nullable, so reads skip the non-null assertion, but they must stay
        // in the order id, fullName, phone.
        parcel.writeString(id)
        parcel.writeString(fullName)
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
