/*
 * Callbacks the receipt presenter calls on a page: loading state, receipt details, a cancel result
 * that may be null, a print preview with business data, and the end of a save.
 */
package uz.paycom.merchantcabinet.ui.receipt

import uz.paycom.merchantcabinet.core.entity.BusinessResult
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.ui.base.BaseView

interface ReceiptFragmentView : BaseView {

    override fun hideLoading()

    fun showReceiptDetails(receipt: ReceiptsResult)

    fun showReceipt(receipt: ReceiptsResult?)

    fun showPrintPreview(receipt: ReceiptsResult, businessResult: BusinessResult)

    fun onReceiptSaved()
}
