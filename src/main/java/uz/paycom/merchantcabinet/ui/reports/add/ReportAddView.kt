/*
 * View contract for the report-creation screen, adding a success callback to BaseView.
 */
package uz.paycom.merchantcabinet.ui.reports.add

import uz.paycom.merchantcabinet.ui.base.BaseView

interface ReportAddView : BaseView {
  fun finishWithSuccess()
}
