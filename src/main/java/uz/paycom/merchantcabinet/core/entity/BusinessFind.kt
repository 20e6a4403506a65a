/*
 * Pairs an optional BusinessFilter with optional Options; both default to null.
 */
package uz.paycom.merchantcabinet.core.entity

class BusinessFind(val filter: BusinessFilter? = null, val options:Options?=null)
