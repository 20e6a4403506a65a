/*
 * Pairs a nullable name with mutable checked and enabled flags.
 */
package uz.paycom.merchantcabinet.core.common

class CashBoxSelect(val name:String?,var isChecked:Boolean,var isEnabled:Boolean)
