/*
 * Pairs an optional filter with optional options and joins their string forms into one string,
 * with the filter text first and nothing between them.
 */
package uz.paycom.merchantcabinet.core.entity

class ReceiptsFind(
    val filter: ReceiptsFilter? = null,
    val options: Options? = null
) {
    fun format(): String {
        return arrayOf(
            filter?.format().orEmpty(),
            options?.buildQuery().orEmpty(),
        ).joinToString("") {
            it
        }
    }
}
