package uz.paycom.merchantcabinet.core.entity

/**
 * Either bound may be null, unlike FilterRange, where both are required.
 */
class PeriodRange(
    val from: String?,
    val to: String?
)
