/*
 * Callbacks through which the cashbox presenter delivers filtered lists, an empty result or one
 * cashbox's statistics.
 */
package uz.paycom.merchantcabinet.ui.cashbox

import uz.paycom.merchantcabinet.ui.base.BaseView

interface CashBoxView : BaseView {
    fun showMerchants(merchants: List<MerchantStatistics>)
    fun showEmpty()
    fun showMerchantStatistics(statistics: MerchantStatistics)
}
