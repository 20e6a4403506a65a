/*
 * Fetches the saved receipt on a background coroutine, then passes it to the view through a second
 * launch on the main thread.
 */
package uz.paycom.merchantcabinet.ui.receipt.adaptive

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class ReceiptAdaptivePresenter @Inject constructor(val receiptsRepository: ReceiptsRepository) :
    BasePresenter<ReceiptAdaptiveView>() {

    fun loadReceipt() {
        GlobalScope.launch {
            val receipt = receiptsRepository.getSavedReceipt().await()
            // showReceipt sets a RecyclerView adapter, so it must run on the UI thread.
            GlobalScope.launch(Dispatchers.Main) {
                view.showReceipt(receipt)
            }
        }
    }
}
