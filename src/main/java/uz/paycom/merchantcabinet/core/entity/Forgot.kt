package uz.paycom.merchantcabinet.core.entity

/**
 * Fields default to null, zero or false, and timeout and phone are private with no accessor.
 */
class Forgot {
    val expires_at: String?  = null
    val expires_in: Int = 0
    val activation_required: Boolean = false
    private val timeout: Int = 0
    private val phone: String? = null
    val token: String?  = null
}
