/*
 * Holds one report as parsed by Gson, with its timestamps as strings, creator, state, title, type
 * and period; state and detailType can be reassigned after parsing, and period defaults to an
 * empty range.
 */
package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

class Report {
    val id: String = ""
    @SerializedName("created_at") val createdAt: String? = null
    @SerializedName("created_by") val createdBy: User? = null
    private val started_at: String? = null
    private val finished_at: String? = null
    private val cancelled_at: String? = null
    private val errored_at: String? = null
    var state: ReportState? = null
    val title: String? = null
    var detailType: ReportType? = null
    val type: String? = null
    val period: PeriodRange = PeriodRange(null, null)
}
