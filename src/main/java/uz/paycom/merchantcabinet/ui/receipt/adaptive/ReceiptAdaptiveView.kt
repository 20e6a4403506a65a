/*
 * Callback the adaptive presenter uses to hand the loaded receipt to the screen.
 */
package uz.paycom.merchantcabinet.ui.receipt.adaptive

import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.ui.base.BaseView

interface ReceiptAdaptiveView : BaseView {

    fun showReceipt(receipt: ReceiptsResult)
}
