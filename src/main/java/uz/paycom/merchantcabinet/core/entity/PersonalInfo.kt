/*
 * Pairs an optional email with a required Personal record of names.
 */
package uz.paycom.merchantcabinet.core.entity

class PersonalInfo(
    val email: String?,
    val personal: Personal
)
