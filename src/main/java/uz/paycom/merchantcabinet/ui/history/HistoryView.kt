/*
 * Screen contract the history presenter calls to list, append, empty, refresh and mark receipts
 * viewed.
 */
package uz.paycom.merchantcabinet.ui.history

import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.ui.base.BaseView

interface HistoryView : BaseView {
    fun showEmpty()
    fun showAppendedReceipts(receipts: List<ReceiptsResult>?)
    fun onRefresh()
    fun markViewed(sinceTime: Long)
    fun showReceipts(receipts: List<ReceiptsResult>)
}
