/*
 * Pairs one merchant entry with its statistics rows, which may be null.
 */
package uz.paycom.merchantcabinet.ui.cashbox

import uz.paycom.merchantcabinet.core.entity.MerchantsResult
import uz.paycom.merchantcabinet.core.entity.Statistic

class MerchantStatistics(val merchant: MerchantsResult, val statistics: List<Statistic>?) {
}
