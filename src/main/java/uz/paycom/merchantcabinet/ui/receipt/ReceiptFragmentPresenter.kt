/*
 * Presenter behind a single receipt page. It keeps the receipt being shown, cancels it, fetches a
 * receipt by id for printing and saves a receipt. Rx calls are held in disposables and report
 * either the response error's message or the result to the view. Coroutine work runs in
 * GlobalScope and switches to Dispatchers.Main before touching the view.
 */
package uz.paycom.merchantcabinet.ui.receipt

import android.util.Log
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.config.FormatUtils.subscribeIoObserveMain
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class ReceiptFragmentPresenter @Inject constructor(
    val receiptsRepository: ReceiptsRepository,
    val businessRepository: BusinessRepository
) : BasePresenter<ReceiptFragmentView>() {

    /**
     * Set only through setReceipt with a non-null value. cancelReceipt reads it, so calling that
     * first throws.
     */
    lateinit var receipt: ReceiptsResult
        private set

    fun cancelReceipt() {
        view.showLoading()
        disposables.add(
            subscribeIoObserveMain(
                receiptsRepository.cancelReceipt(
                    mapOf(
                        "id" to receipt.id
                    )
                )
            ).subscribe(Consumer<ApiResponse<ReceiptsResult>> { response ->
                response.error?.let { view.showError(it.message) }
                    ?: view.showReceipt(response.result)
            }, Consumer<Throwable> { t ->
                view.showError(null)
                Log.d(tag, t.message ?: "")
            }))
    }

    fun getReceiptById(id: String) {
        // The outer coroutine does nothing but start a main-thread coroutine, which makes the
        // subscription.
        GlobalScope.launch {
            GlobalScope.launch(Dispatchers.Main) {
                disposables.add(
                    subscribeIoObserveMain(
                        receiptsRepository.getReceiptById(
                            id
                        )
                    ).subscribe(Consumer<ApiResponse<ReceiptsResult>> { response ->
                        view.hideLoading()
                        // On success the result goes to preparePrint, which does nothing if the
                        // result is null.
                        response.error?.let { view.showError(it.message) }
                            ?: preparePrint(response.result)
                    }, Consumer<Throwable> { t ->
                        view.showError(null)
                        Log.d(tag, t.message ?: "")
                    }))
            }
        }
    }

    /**
     * A null receipt is ignored, so the earlier receipt stays and the view is left unchanged.
     */
    fun setReceipt(receipt: ReceiptsResult?) {
        if (receipt != null) {
            this.receipt = receipt
            view.showReceiptDetails(receipt)
        }
    }

    private fun preparePrint(result: ReceiptsResult?) {
        if (result != null) {
            GlobalScope.launch {
                // Waits in the background coroutine until the business data arrives, then passes
                // it to the preview together with the receipt.
                val business = businessRepository.getBusinessAsync().await()
                // Back to the main thread to update the view
                GlobalScope.launch(Dispatchers.Main) {
                    view.showPrintPreview(result, business)
                }
            }
        }
    }

    fun saveContinueReceipt(receipt: ReceiptsResult) {
        GlobalScope.launch {
            // join waits for the save job to finish, so onReceiptSaved runs only after the save.
            receiptsRepository.saveReceipt(receipt).join()
            GlobalScope.launch(Dispatchers.Main) {
                view.onReceiptSaved()
            }
        }
    }
}
