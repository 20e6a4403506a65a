/*
 * Pairs a name and a title string, both private.
 */
package uz.paycom.merchantcabinet.core.entity

class State(private val name: String, private val title: String)
