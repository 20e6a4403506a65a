/*
 * Holds a private nullable token and a CdnManager, neither assigned in code.
 */
package uz.paycom.merchantcabinet.core.entity

class BusinessLogoUpload {
    private val token: String? = null
    private val cdn: CdnManager? = null
}
