/*
 * Holds four strings, id, contact, type and sent_at, and writes them to a Parcel in that order,
 * which createFromParcel reads back in the same order.
 */
package uz.paycom.merchantcabinet.core.entity

import android.os.Parcel
import android.os.Parcelable

class InvoiceLink(
    private val id: String,
    val contact: String,
    private val type: String,
    val sent_at: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(contact)
        parcel.writeString(type)
        parcel.writeString(sent_at)
    }

    companion object CREATOR : Parcelable.Creator<InvoiceLink> {
        override fun createFromParcel(parcel: Parcel): InvoiceLink {
            // Each read must match the write order, and each !! assertion matches a non-null
            // constructor parameter.
            return InvoiceLink(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<InvoiceLink?> {
            return arrayOfNulls(size)
        }
    }
}
