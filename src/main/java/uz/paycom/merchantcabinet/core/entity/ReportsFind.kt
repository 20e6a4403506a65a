/*
 * Pairs an optional filter with options; toQuery joins the filter key and the options query with
 * no separator, and a null part adds nothing.
 */
package uz.paycom.merchantcabinet.core.entity

class ReportsFind(
    val filter: ReportsFilter?,
    val options: Options?
) {
    fun toQuery(): String {
        return with(StringBuilder()) {
            append(
                filter?.getKey() ?: "",
                options?.buildQuery() ?: "")
            toString()
        }
    }
}
