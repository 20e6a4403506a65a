/*
 * Receives the stored filter, which may be null, that the presenter loads and posts on the main
 * thread.
 */
package uz.paycom.merchantcabinet.ui.reports.filter

import uz.paycom.merchantcabinet.core.entity.ReportsFilter
import uz.paycom.merchantcabinet.ui.base.BaseView

interface ReportFilterView : BaseView {
    fun setFilter(filter: ReportsFilter?)
}
