/*
 * Carries an API error message and numeric code, and sends both through an Android Parcel in a
 * fixed order.
 */
package uz.paycom.merchantcabinet.core

import android.os.Parcel
import android.os.Parcelable

class ApiError(val message: String, private val code: Int) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeInt(code)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApiError> = object : Parcelable.Creator<ApiError> {
            override fun createFromParcel(parcel: Parcel): ApiError {
                // Reads back in the same order as writeToParcel, message then code; a null message
                // in the parcel throws here.
                return ApiError(parcel.readString()!!, parcel.readInt())
            }

            override fun newArray(size: Int): Array<ApiError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
