/*
 * Holds optional from and to Range values, both of them private.
 */
package uz.paycom.merchantcabinet.core.entity

class Period {
    private val from: Range? = null
    private val to: Range? = null
}
