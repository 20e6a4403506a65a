/*
 * Holds a public id and name and a private logo and trade_mark, all nullable.
 */
package uz.paycom.merchantcabinet.core.entity

class BusinessAllResult {
     val id: String? = null
    val name:String?=null
    private val logo:String?=null
    private val trade_mark:String?=null
}
