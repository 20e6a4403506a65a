/*
 * Holds a readable value and a private delta that has no accessor.
 */
package uz.paycom.merchantcabinet.core.entity

class Count(val value: Long, private val delta: Long)
