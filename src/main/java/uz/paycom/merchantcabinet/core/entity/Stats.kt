/*
 * Holds an optional Period and an optional array of merchant strings.
 */
package uz.paycom.merchantcabinet.core.entity

class Stats {
    private val period: Period? = null
    private val merchants: Array<String>? = null
}
