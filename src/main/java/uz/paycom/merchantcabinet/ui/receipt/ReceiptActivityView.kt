/*
 * View contract through which the receipt screen gets the receipts to page through and the page to
 * start on.
 */
package uz.paycom.merchantcabinet.ui.receipt

import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.ui.base.BaseView

interface ReceiptActivityView : BaseView {
    fun showReceipts(receipts: List<ReceiptsResult>, index: Int)
}
