/*
 * Describes a user; every field starts as null or false, and only personal can be read from
 * outside the class.
 */
package uz.paycom.merchantcabinet.core.entity

class User {
    private val id: String? = null
    private val email: String? = null
    private val phone: String? = null
    val personal: Personal? = null
    private val active = false
    private val last_login_at: String? = null
    private val language: String? = null
}
