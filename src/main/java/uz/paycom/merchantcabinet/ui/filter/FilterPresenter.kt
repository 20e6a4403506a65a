/*
 * Loads and saves the filter form's state and fetches merchants for it, pushing the results to the
 * attached FilterView. Saving and loading block the calling thread with runBlocking until the
 * repository's Job or Deferred finishes, so the view gets the filter synchronously. Merchant
 * loading runs on GlobalScope and switches to the main dispatcher before touching the view.
 */
package uz.paycom.merchantcabinet.ui.filter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import javax.inject.Inject
import uz.paycom.merchantcabinet.core.common.Filter
import uz.paycom.merchantcabinet.core.entity.MerchantsResult
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.data.repository.CommonRepository
import uz.paycom.merchantcabinet.ui.base.BasePresenter

class FilterPresenter @Inject constructor(val commonRepository: CommonRepository, val businessRepository: BusinessRepository) :
    BasePresenter<FilterView>() {

    fun saveFilter(filter: Filter) {
        runBlocking {
            commonRepository.saveFilterFields(filter).join()
        }
    }

    fun showFilter(){
        runBlocking {
            val filter = commonRepository.getFilterFields().await()
            view.applyFilter(filter)
        }
    }

    fun showMerchant() {
        GlobalScope.launch {
            val merchant: MerchantsResult? = businessRepository.getMerchantsResult().await()
            GlobalScope.launch(Dispatchers.Main) {
                view.showMerchants(merchant)
            }
        }
    }
}
