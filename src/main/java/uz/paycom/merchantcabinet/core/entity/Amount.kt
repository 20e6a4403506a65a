package uz.paycom.merchantcabinet.core.entity

/**
 * A plain pair of Long values with no range or sign checks.
 */
class Amount(
     val value: Long,
     val delta: Long
)
