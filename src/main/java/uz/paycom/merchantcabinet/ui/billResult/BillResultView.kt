/*
 * Adds to BaseView the single callback the presenter calls once receipt and business data are
 * loaded.
 */
package uz.paycom.merchantcabinet.ui.billResult

import uz.paycom.merchantcabinet.core.entity.BusinessResult
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.ui.base.BaseView

interface BillResultView : BaseView {
    fun printReceipt(receipt: ReceiptsResult, business: BusinessResult)
}
