/*
 * Callbacks BillPresenter uses to give the bill screen its merchant, which may be null, and to
 * signal that a receipt was created.
 */
package uz.paycom.merchantcabinet.ui.bill

import uz.paycom.merchantcabinet.core.entity.MerchantsResult
import uz.paycom.merchantcabinet.ui.base.BaseView

interface BillView: BaseView {
    fun showMerchant(merchant: MerchantsResult?)
    fun onReceiptCreated()
}
