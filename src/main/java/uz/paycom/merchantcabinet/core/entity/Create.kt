package uz.paycom.merchantcabinet.core.entity

/**
 * Fields default to null, zero or false, and no constructor sets them.
 */
class Create {
    val expires_at: String? = null
    val expires_in: Int = 0
    val activation_required: Boolean = false
    val token: String? = null
}
