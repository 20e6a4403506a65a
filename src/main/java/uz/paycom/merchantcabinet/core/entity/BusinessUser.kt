package uz.paycom.merchantcabinet.core.entity

/**
 * Every field defaults to null, except active, which defaults to false.
 */
class BusinessUser {
     val id: String? = null
    val personal: BusinessPersonal? = null
    val phone: String? = null
    val last_login_at: String? = null
    val active:Boolean=false
}
