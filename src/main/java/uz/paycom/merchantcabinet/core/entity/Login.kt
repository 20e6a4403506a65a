package uz.paycom.merchantcabinet.core.entity

/**
 * proxy_user may be absent, and every field defaults to null, zero or false.
 */
class Login {
    val expires_at: String?  = null
    val proxy_user: ProxyUser?  = null
    val full_name: String?  = null
    val user_id: String?  = null
    val expires_in: Int = 0
    val activation_required: Boolean = false
    val token: String?  = null
}
