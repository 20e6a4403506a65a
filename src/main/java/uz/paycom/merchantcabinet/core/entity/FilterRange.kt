/*
 * Holds a from bound and a to bound as non-null strings.
 */
package uz.paycom.merchantcabinet.core.entity

class FilterRange(
    val from: String,
    val to: String
)
