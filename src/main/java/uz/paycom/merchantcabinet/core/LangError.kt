/*
 * Holds three private nullable strings named uz, ru and en.
 */
package uz.paycom.merchantcabinet.core

class LangError {
    private val uz: String? = null
    private val ru: String? = null
    private val en: String? = null
}
