/*
 * Wraps a single read-only success flag that defaults to false.
 */
package uz.paycom.merchantcabinet.core

class Success {
    val success = false
}
