/*
 * Pairs an optional MerchantsResult with a selected flag, both of them private.
 */
package uz.paycom.merchantcabinet.core.entity

class MerchantsSelected {
    private val merchant: MerchantsResult? = null
    private val selected: Boolean = false
}
