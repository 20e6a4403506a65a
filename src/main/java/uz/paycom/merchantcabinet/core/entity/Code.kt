/*
 * Pairs a phone number with a private timeout that has no accessor.
 */
package uz.paycom.merchantcabinet.core.entity

class Code(
    val phone: String,
    private val timeout: Int
)
