/*
 * Callbacks a presenter uses to drive the report list: full list, appended page, empty state,
 * message, cancellation, and download.
 */
package uz.paycom.merchantcabinet.ui.reports

import uz.paycom.merchantcabinet.core.entity.Report
import uz.paycom.merchantcabinet.ui.base.BaseView

interface ReportView : BaseView {
    fun downloadReport(url: String, id: String)
    fun appendReports(reports: List<Report>?)
    fun showMessage(message: String?)
    fun showEmpty()
    fun showReports(reports: List<Report>?)
    fun cancelReport(report: Report?)
}
