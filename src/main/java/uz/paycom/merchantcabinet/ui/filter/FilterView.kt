/*
 * Callbacks FilterPresenter uses to hand the view a stored filter and loaded merchants, either of
 * which may be null.
 */
package uz.paycom.merchantcabinet.ui.filter

import uz.paycom.merchantcabinet.core.common.Filter
import uz.paycom.merchantcabinet.core.entity.MerchantsResult
import uz.paycom.merchantcabinet.ui.base.BaseView

interface FilterView: BaseView {
    fun applyFilter(filter: Filter?)
    fun showMerchants(merchant: MerchantsResult?)
}
