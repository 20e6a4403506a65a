package uz.paycom.merchantcabinet.core.entity

/**
 * year, month and day are private and default to zero.
 */
class Range {
    private val year: Int = 0
    private val month: Int = 0
    private val day: Int = 0
}
