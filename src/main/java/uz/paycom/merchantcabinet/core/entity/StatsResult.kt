/*
 * Holds a nullable PeriodResult plus StatsAmount values for successful and canceled entries.
 */
package uz.paycom.merchantcabinet.core.entity

class StatsResult {
    private val period: PeriodResult? = null
    private val successful: StatsAmount? = null
    private val canceled: StatsAmount? = null
}
