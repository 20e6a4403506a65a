/*
 * Loads a receipt by id, then the business data, and hands both to the view for printing. The
 * receipt arrives through an Rx subscription held in disposables; the business data is awaited
 * from a deferred inside a coroutine. Each call on the view is made from the main dispatcher or
 * the Rx main observer. A failure at either step ends in view.showError instead of printReceipt.
 */
package uz.paycom.merchantcabinet.ui.billResult

import android.util.Log
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain

class BillResultPresenter @Inject constructor(
    val receiptsRepository: ReceiptsRepository,
    val businessRepository: BusinessRepository
) :
    BasePresenter<BillResultView>() {

    fun getReceiptById(id: String) {
        // Runs before the request starts; the activity's handler does nothing.
        view.hideLoading()
        GlobalScope.launch {
            GlobalScope.launch(Dispatchers.Main) {
                disposables.add(
                    receiptsRepository.getReceiptById(id)
                        .subscribeIoObserveMain()
                        .subscribe({
                            // A response that carries an error shows its message; otherwise the
                            // result, which may be null, goes on to printing.
                            if (it.error != null) {
                                view.showError(it.error?.message)
                            } else {
                                preparePrint(it.result)
                            }
                        }, {
                            // A transport failure passes null, so the activity shows its generic
                            // network error text.
                            view.showError(null)
                            Log.d(tag, it.message ?: "")
                        })
                )
            }
        }
    }

    fun preparePrint(receipt: ReceiptsResult?) {
        // A null receipt ends here silently, with no error shown.
        receipt?.let {
            GlobalScope.launch {
                val business = try {
                    businessRepository.getBusinessAsync().await()
                } catch (e: Exception) {
                    // With no cached business for the stored id, the usual error is shown.
                    GlobalScope.launch(Dispatchers.Main) { view.showError(null) }
                    // Leaves the coroutine so printReceipt never runs without business data.
                    return@launch
                }
                GlobalScope.launch(Dispatchers.Main) {
                    view.printReceipt(it, business)
                }
            }
        }
    }
}
