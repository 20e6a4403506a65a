package uz.paycom.merchantcabinet.core.entity

/**
 * Only full_name is public; user_id and phone are private with no accessor.
 */
class ProxyUser {
    private val user_id: String? = null
    val full_name: String? = null
    private val phone: String? = null
}
