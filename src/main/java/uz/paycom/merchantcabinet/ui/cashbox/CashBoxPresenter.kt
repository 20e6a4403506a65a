/*
 * Filters the merchant's cashboxes by a search string and loads payment statistics for one
 * cashbox, reporting to a CashBoxView. loadCashBoxes fetches the merchant list in a background
 * coroutine. It stores the filtered result in cashboxes and posts it to the view on the main
 * thread, paired with zero-valued statistics. loadStatistic fetches real figures for one id
 * through an Rx chain and looks its merchant up in cashboxes, so a list load must have finished
 * first.
 */
package uz.paycom.merchantcabinet.ui.cashbox

import android.util.Log
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.Amount
import uz.paycom.merchantcabinet.core.entity.Count
import uz.paycom.merchantcabinet.core.entity.MerchantsResult
import uz.paycom.merchantcabinet.core.entity.State
import uz.paycom.merchantcabinet.core.entity.Statistic
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class CashBoxPresenter @Inject constructor(val businessRepository: BusinessRepository) :
    BasePresenter<CashBoxView>() {

    lateinit var cashboxes: List<MerchantsResult>

    fun loadCashBoxes(name: String) {
        view.showLoading()
        GlobalScope.launch {
            // Cashboxes that can't be read (the businesses were never loaded) show the usual error.
            val result = try {
                // Matching ignores case and tests cashboxName when present, otherwise name; "main"
                // matches a cashbox named "Main Store", and an empty search string keeps every
                // entry.
                businessRepository.getMerchantsAsync().await().toList().filter {
                    if (it.cashboxName != null) it.cashboxName.contains(name, true)
                    else it.name.contains(name, true)
                }
            } catch (e: Exception) {
                GlobalScope.launch(Dispatchers.Main) { view.showError(null) }
                return@launch
            }
            cashboxes = result
            // Every entry shares this single list of three rows, each with zero counts and zero
            // amounts.
            val statistics = mutableListOf<Statistic>()
            val paidStatistic =
                Statistic(State("paid", "Успешные"), Count(0, 0), Amount(0, 0))
            val cancelledStatistic =
                Statistic(State("cancelled", "Отмененные"), Count(0, 0), Amount(0, 0))
            val unpaidStatistic =
                Statistic(State("unpaid", "Не оплаченные"), Count(0, 0), Amount(0, 0))
            statistics.add(paidStatistic)
            statistics.add(cancelledStatistic)
            statistics.add(unpaidStatistic)
            val response =
                result.map { item: MerchantsResult -> MerchantStatistics(item, statistics) }
            // View calls are posted to the main dispatcher because GlobalScope.launch runs this
            // block off the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                if (result.isEmpty()) {
                    view.showEmpty()
                } else {
                    view.showMerchants(response)
                }
            }
        }
    }

    fun loadStatistic(id: String) {
        disposables.add(businessRepository.getStatistic(id)
            .subscribeIoObserveMain()
            .subscribe({ response: ApiResponse<List<Statistic>> ->
                if (response.error == null) {
                    // A response carrying an error never reaches the view; otherwise the merchant
                    // is taken from the most recently filtered list by id.
                    view.showMerchantStatistics(MerchantStatistics(cashboxes.first { it.id == id }, response.result))
                }
            }, {
                view.showError(null)
                Log.d(tag, it.message ?: "")
            })
        )
    }
}
