/*
 * Holds an optional array of InvoiceLink recipients and writes it to a Parcel with a presence flag
 * and a size, so createFromParcel can rebuild the array or return null.
 */
package uz.paycom.merchantcabinet.core.entity

import android.os.Parcel
import android.os.Parcelable

class Meta(val invoice_link_recipients: Array<InvoiceLink>?): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size follows the presence int. With three recipients the parcel holds 1 and 3, then
        // twelve strings, four for each InvoiceLink; null writes only 0.
        if (invoice_link_recipients != null) {
            parcel.writeInt(1)
            parcel.writeInt(invoice_link_recipients.size)
            for (link in invoice_link_recipients) {
                link.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Meta> {
        override fun createFromParcel(parcel: Parcel): Meta {
            return Meta(
                if (parcel.readInt() != 0) Array(parcel.readInt()) { InvoiceLink.CREATOR.createFromParcel(parcel) } else null
            )
        }

        override fun newArray(size: Int): Array<Meta?> {
            return arrayOfNulls(size)
        }
    }
}
