/*
 * Holds a role id that defaults to empty, an optional title and a private name.
 */
package uz.paycom.merchantcabinet.core.entity

class BusinessRole {
    val id: String = ""
    val title: String? = null
    private val name: String? = null
}
