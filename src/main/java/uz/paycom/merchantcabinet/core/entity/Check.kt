/*
 * Holds one read-only free flag, which starts as false.
 */
package uz.paycom.merchantcabinet.core.entity

class Check {
    val free: Boolean = false
}
