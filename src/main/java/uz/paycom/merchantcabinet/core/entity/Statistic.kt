/*
 * Groups a State with its Count and Amount values.
 */
package uz.paycom.merchantcabinet.core.entity

class Statistic(private val state: State, val count: Count, val amount: Amount) {}
