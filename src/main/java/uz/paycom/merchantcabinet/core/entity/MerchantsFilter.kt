/*
 * Holds an optional name, cashbox_type and business_id, all of them private.
 */
package uz.paycom.merchantcabinet.core.entity

class MerchantsFilter {
    private val name: String? = null
    private val cashbox_type: String? = null
    private val business_id: String? = null
}
