/*
 * Exposes expired and phone; the creation and expiry fields are private and have no accessor.
 */
package uz.paycom.merchantcabinet.core.entity

class Invite {
    val expired: Boolean = false
    val phone: String? = null
    private val created_at: String? = null
    private val expires_at: String? = null
    private val expires_in: Int = 0
}
