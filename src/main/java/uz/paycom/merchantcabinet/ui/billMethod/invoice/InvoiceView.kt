package uz.paycom.merchantcabinet.ui.billMethod.invoice

import uz.paycom.merchantcabinet.ui.base.BaseView

interface InvoiceView : BaseView {
    /**
     * Lets the presenter skip view updates once the dialog is gone.
     */
    fun isViewAttached(): Boolean

    fun showReceiptId(id: String)

    /**
     * Receives the amount after the presenter has divided it by 100.
     */
    fun showSum(sum: Double)
}
