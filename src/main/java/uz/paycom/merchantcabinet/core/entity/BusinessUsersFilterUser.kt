/*
 * Holds a single private phone_or_name string, used by BusinessUsersFilter.
 */
package uz.paycom.merchantcabinet.core.entity

class BusinessUsersFilterUser(private val phone_or_name: String)
