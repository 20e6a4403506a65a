/*
 * Holds optional receipt search criteria and flattens them into one string by joining the text of
 * each criterion in declaration order. Absent values add nothing.
 */
package uz.paycom.merchantcabinet.core.entity

 class ReceiptsFilter(
    private val account: String?,
    private val amount: Double?,
    private val card_number: String?,
    private val date_from: String?,
    private val date_to: String?,
    private val description: String?,
    private val merchant_id: Array<String>?,
    private val state: IntArray?

) {
    /**
     * No separator goes between fields, and arrays use the default comma-space join. For example,
     * account "12" and amount 5.0 with everything else null give "125.0".
     */
    fun format(): String {
        return arrayOf(
            account.orEmpty(),
            amount?.toString().orEmpty(),
            card_number.orEmpty(),
            date_from.orEmpty(),
            date_to.orEmpty(),
            description.orEmpty(),
            merchant_id?.joinToString().orEmpty(),
            state?.joinToString().orEmpty()
        ).joinToString(separator = "") {
            it
        }
    }
}
