/*
 * Describes one merchant: an optional account array, an active flag, amount limits, names, a logo
 * and an optional type. The whole record is written to a Parcel. The nested MerchantsAmount,
 * Account and MerchantType records write their own fields inline, so createFromParcel must read
 * each of them back at the same position.
 */
package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

class MerchantsResult(
    val id: String,
    val account: Array<Account>?,
    val active: Boolean,
    val amount: MerchantsAmount,
    val business_id: String,
    val name: String,
    private val cashbox_type: String,
    @SerializedName("cashbox_name") val cashboxName: String?,
    val logo: String,
    private val organization: String,
    val type: MerchantType?
) : Parcelable {
    /**
     * Builds a result from only a name. The other required text fields are empty strings. There is
     * no account and no cashboxName, and active is false. The amount bounds are 100 to
     * 1_000_000_000 with round off, and the type has unknown as both its name and its title.
     */
    constructor(name: String) : this(
        "", null, false, MerchantsAmount(100, 1_000_000_000, false), "", name, "", null, "",
        "", MerchantType("unknown", "unknown")
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            // A nullable array is written as a presence int, then its size, then its entries. For
            // two accounts the parcel holds 1, 2 and then both Account records, while null writes
            // only 0. The reader checks the presence int before it reads a size.
            if (account != null) {
                writeInt(1)
                writeInt(account.size)
                for (a in account) {
                    a.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }
            writeInt(if (active) 1 else 0)
            // MerchantsAmount adds an int, a long and an int here, in that order.
            amount.writeToParcel(this, 0)
            writeString(business_id)
            writeString(name)
            writeString(cashbox_type)
            writeString(cashboxName)
            writeString(logo)
            writeString(organization)
            // The type uses the same presence int, so a null type takes one int and no
            // MerchantType strings.
            if (type != null) {
                writeInt(1)
                type.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MerchantsResult> {
        override fun createFromParcel(parcel: Parcel): MerchantsResult {
            with(parcel) {
                // Arguments evaluate left to right, so they must mirror writeToParcel exactly.
                // Only cashboxName is read without the assertion.
                return MerchantsResult(
                    readString()!!,
                    if (readInt() != 0) Array(readInt()) { Account.CREATOR.createFromParcel(this) } else null,
                    readInt() != 0,
                    MerchantsAmount.CREATOR.createFromParcel(this),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString(),
                    readString()!!,
                    readString()!!,
                    if (readInt() != 0) MerchantType.CREATOR.createFromParcel(this) else null,
                )
            }
        }

        override fun newArray(size: Int): Array<MerchantsResult?> {
            return arrayOfNulls(size)
        }
    }
}
