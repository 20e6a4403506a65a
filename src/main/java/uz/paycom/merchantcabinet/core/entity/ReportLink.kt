/*
 * Wraps one nullable link string, which starts as null.
 */
package uz.paycom.merchantcabinet.core.entity

class ReportLink {
    val link: String? = null
}
