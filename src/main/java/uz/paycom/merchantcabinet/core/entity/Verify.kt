/*
 * Holds a phone plus retry_in and timeout integers; only phone is public.
 */
package uz.paycom.merchantcabinet.core.entity

class Verify (val phone: String, private val retry_in: Int, private val timeout: Int)
