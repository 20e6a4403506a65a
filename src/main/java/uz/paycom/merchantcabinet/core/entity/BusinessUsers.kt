package uz.paycom.merchantcabinet.core.entity

/**
 * locked_by is private; locked is mutable while the other fields are read-only.
 */
class BusinessUsers {
    val id: String? = null
    val user_id:String?=null
    val business_id:String?=null
    val role_id:String?=null
    val merchants: Array<String>? = null
    val all_merchants:Boolean=false
    private var locked_by:String?=null
    var locked:Boolean=false
}
