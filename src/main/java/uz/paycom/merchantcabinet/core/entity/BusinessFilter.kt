/*
 * Carries a required trade mark and a with_cash_boxes flag, both private.
 */
package uz.paycom.merchantcabinet.core.entity

class BusinessFilter(private val trade_mark:String, private val with_cash_boxes: Boolean)
