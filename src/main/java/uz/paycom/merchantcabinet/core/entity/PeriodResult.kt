/*
 * Holds from and to as private longs that default to zero.
 */
package uz.paycom.merchantcabinet.core.entity

class PeriodResult {
    private val from: Long = 0
    private val to: Long = 0
}
