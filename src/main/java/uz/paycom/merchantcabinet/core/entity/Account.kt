/*
 * Describes one account entry: a name and value, optional title, error and validate strings, and
 * an optional list of AccountOptions. writeToParcel writes the five strings, then the list, and
 * createFromParcel must read them back in exactly that order. Each option handles its own title
 * and value.
 */
package uz.paycom.merchantcabinet.core.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class Account(
    val name: String,
    val title: String?,
    val error: String?,
    val value: String,
    val validate: String?,
    val options: List<AccountOptions>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(error)
        parcel.writeString(value)
        parcel.writeString(validate)
        // A leading 1 or 0 tells the reader whether a count and items follow, so a null list comes
        // back as null, not empty. For example, two options write 1, then 2, then each option's
        // title and value.
        if (options != null) {
            parcel.writeInt(1)
            parcel.writeInt(options.size)
            for (option in options) option.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Account> = object : Parcelable.Creator<Account> {
            override fun createFromParcel(parcel: Parcel): Account {
                val name = parcel.readString()
                val title = parcel.readString()
                val error = parcel.readString()
                val value = parcel.readString()
                val validate = parcel.readString()
                var options: ArrayList<AccountOptions>? = null
                // A 0 flag leaves options null. Otherwise the count drives the loop, which reads
                // one AccountOptions per pass until the count reaches zero.
                if (parcel.readInt() != 0) {
                    var size = parcel.readInt()
                    options = ArrayList(size)
                    while (size != 0) {
                        options.add(AccountOptions.CREATOR.createFromParcel(parcel))
                        --size
                    }
                }
                // name and value are non-null in the constructor, so a null read for either one
                // throws here.
                return Account(name!!, title, error, value!!, validate, options)
            }

            override fun newArray(size: Int): Array<Account?> {
                return arrayOfNulls(size)
            }
        }
    }
}
