/*
 * Presenter for the bill screen. It asks ReceiptsRepository to create a receipt and
 * BusinessRepository for the merchant list, runs each request through subscribeIoObserveMain, and
 * reports loading, errors and results to the attached BillView. Every subscription is added to the
 * disposables container from BasePresenter.
 */
package uz.paycom.merchantcabinet.ui.bill

import android.util.Log
import javax.inject.Inject
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.core.entity.ReceiptsCreate
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class BillPresenter @Inject constructor(
    private val receiptRepository: ReceiptsRepository,
    private val businessRepository: BusinessRepository
) : BasePresenter<BillView>() {

    /**
     * A response with a non-null error shows that error's message; otherwise the view is told the
     * receipt was created. A failed stream shows an error with no message and logs the throwable's
     * message, or an empty string if it has none.
     */
    fun createReceipt(create: ReceiptsCreate) {
        disposables.add(
            receiptRepository.createReceipt(create)
                .subscribeIoObserveMain()
                .doOnSubscribe { view.showLoading() }
                .subscribe(
                    { response ->
                        if(response.error != null) view.showError(response.error?.message)
                        else view.onReceiptCreated()
                    },
                    {
                        view.showError(null)
                        Log.d(tag, it.message ?: "")
                    }
                )
        )
    }

    fun loadMerchants() {
        disposables.add(
            businessRepository.getMerchants(useCache = true)
                .subscribeIoObserveMain()
                .doOnSubscribe { view.showLoading() }
                .subscribe(
                    {
                        // The cashbox id is the second part of the stored pair. The shown merchant
                        // is the one whose id matches it, or null if the result list is null or
                        // has no match.
                        val currentCashbox = preferenceService.getCashbox().second
                        view.showMerchant(it.result?.firstOrNull { it.id == currentCashbox })
                    },
                    {
                        view.showError(null)
                        Log.d(tag, it.message ?: "")
                    }
                )
        )
    }


}
