/*
 * Holds count and amount, both zero by default, plus a nullable max, min and avg.
 */
package uz.paycom.merchantcabinet.core.entity

class StatsAmount {
    private val count = 0
    private val amount: Long = 0
    private val max: Long? = null
    private val min: Long? = null
    private val avg: Double? = null
}
