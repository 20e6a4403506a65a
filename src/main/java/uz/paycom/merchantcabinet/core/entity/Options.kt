/*
 * Holds sort, skip and limit, and buildQuery appends all three to one string in that order.
 */
package uz.paycom.merchantcabinet.core.entity

class Options(private val sort: Int, private val skip: Int, private val limit: Int) {
    fun buildQuery(): String {
        return with(StringBuilder()) {
            append(sort, skip, limit)
            toString()
        }
    }
}
