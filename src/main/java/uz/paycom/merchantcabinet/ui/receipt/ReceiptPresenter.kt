/*
 * Loads the saved receipt and the saved receipt list from the repository on a background
 * coroutine, then passes the list and the saved receipt's position in it to the view on the main
 * thread.
 */
package uz.paycom.merchantcabinet.ui.receipt

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class ReceiptPresenter @Inject constructor(val receiptsRepository: ReceiptsRepository) :
    BasePresenter<ReceiptActivityView>() {

    fun loadReceipts() {
        GlobalScope.launch {
            val receipt = receiptsRepository.getSavedReceipt().await()
            val receipts = receiptsRepository.getSavedReceipts().await()
            GlobalScope.launch(Dispatchers.Main) {
                // indexOf matches by equality and gives -1 when the saved receipt is not in the
                // list.
                view.showReceipts(receipts, receipts.indexOf(receipt))
            }
        }
    }
}
