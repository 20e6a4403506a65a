/*
 * Bundles an optional MerchantsFilter and Options, both of which default to null.
 */
package uz.paycom.merchantcabinet.core.entity

class MerchantsFind(val filter: MerchantsFilter? = null, val options: Options? = null)
