/*
 * Filters users by a required business id, plus an optional merchant id and user.
 */
package uz.paycom.merchantcabinet.core.entity

class BusinessUsersFilter(private val business_id:String, private val merchant_id:String?, private val user:BusinessUsersFilterUser?)
