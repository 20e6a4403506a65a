package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

/**
 * locked_by is private; isLocked (locked on the wire) is mutable while the other fields are
 * read-only.
 */
class BusinessUsers {
    val id: String = ""
    @SerializedName("user_id") val userId:String=""
    @SerializedName("business_id") val businessId:String?=null
    val role_id:String?=null
    val merchants: Array<String> = arrayOf()
    @SerializedName("all_merchants") val isAllMerchants:Boolean=false
    private var locked_by:String?=null
    @SerializedName("locked") var isLocked:Boolean=false
}
