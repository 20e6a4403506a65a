/*
 * Loads the data the cash box screen starts with, and sends a business user's cash box selection
 * to the repository, reporting the result to the attached view.
 */
package uz.paycom.merchantcabinet.ui.users.userdetail.cashbox

import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class UserCashBoxPresenter @Inject constructor(val businessRepository: BusinessRepository) :
    BasePresenter<CashBoxView>() {
    fun updateCashBoxes(bid: String, merchant_ids: Array<String>?) {
        // A null list gives a body holding only the id, which is what the select-all case sends. A
        // list, even an empty one, adds merchants_ids. Example: ("x", null) sends {id=x}.
        val body = if (merchant_ids == null) {
            mapOf(
                "id" to bid
            )
        } else {
            mapOf(
                "id" to bid,
                "merchants_ids" to merchant_ids
            )
        }

        // showLoading runs on subscribe, before the request. A body error reports its message. A
        // transport failure reports null, which the view turns into the generic network message.
        disposables.add(businessRepository.changeBusinessUserMerchants(body).subscribeIoObserveMain()
            .doOnSubscribe { view.showLoading() }
            .subscribe({
                if (it.error != null) {
                    view.showError(it.error?.message)
                } else {
                    view.onSuccess()
                }
            }, { view.showError(null) })
        )
    }

    /**
     * runBlocking holds the calling thread until the repository's deferred result arrives, so the
     * caller gets the value directly.
     */
    fun getAllCashBoxes() = runBlocking {
        businessRepository.getMerchantsAsync().await()
    }

    fun getBusinessUser() = runBlocking {
        businessRepository.getBusinessUserAsync().await()
    }

}
