/*
 * Holds report filter criteria and flattens them into a key; periodState, marked Exclude, is left
 * out of that key.
 */
package uz.paycom.merchantcabinet.core.entity

import uz.paycom.merchantcabinet.core.common.gson.Exclude

class ReportsFilter (
    val type: String?,
    val states: Array<ReportState>?,
    val created_at: FilterRange?,
    @field:Exclude
    val periodState: ReportPeriodFilter?
) {
    // Concatenates the filter values into a single key string
    fun getKey(): String {
        return with(StringBuilder()) {
            // Parts are joined with no separator and states are joined with ", ", so type t with
            // CREATED and ERROR and no range gives tCREATED, ERROR.
            append(
                type ?: "",
                states?.joinToString { it?.name.toString() } ?: "",
                created_at?.from ?: "",
                created_at?.to ?: "")
            toString()
        }
    }
}
