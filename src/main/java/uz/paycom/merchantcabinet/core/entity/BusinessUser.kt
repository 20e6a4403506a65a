package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

/**
 * phone and last login default to null, id to empty, personal to an empty one and isActive to
 * false.
 */
class BusinessUser {
     val id: String = ""
    val personal: BusinessPersonal = BusinessPersonal()
    val phone: String? = null
    @SerializedName("last_login_at") val lastLoginAt: String? = null
    @SerializedName("active") val isActive:Boolean=false
}
