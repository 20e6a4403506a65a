/*
 * Holds private nullable host, path and method strings, none assigned in code.
 */
package uz.paycom.merchantcabinet.core.entity

class CdnManager {
    private val host: String? = null
    private val path: String? = null
    private val method: String? = null
}
