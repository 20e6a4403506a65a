package uz.paycom.merchantcabinet.core.entity

/**
 * Only state and detailType are var and can be replaced after construction; the other fields stay
 * as set.
 */
class Report {
    val id: String? = null
    val created_at: String? = null
    val created_by: User? = null
    private val started_at: String? = null
    private val finished_at: String? = null
    private val cancelled_at: String? = null
    private val errored_at: String? = null
    var state: ReportState? = null
    val title: String? = null
    var detailType: ReportType? = null
    val type: String? = null
    val period: PeriodRange? = null
}
