package uz.paycom.merchantcabinet.ui.billMethod.invoice

import android.util.Log
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class BillInvoicePresenter @Inject constructor(
    val receiptRepository: ReceiptsRepository
) : BasePresenter<InvoiceView>() {
    /**
     * Set only by showSum. Until then sendReceipt shows the usual error instead of sending.
     */
    lateinit var receipt: ReceiptsResult

    fun sendReceipt(contact: String) {
        if (!::receipt.isInitialized) {
            view.showError(null)
            return
        }
        view.showLoading()
        // The request body carries the receipt id and the contact exactly as entered. The
        // subscription is kept in disposables.
        disposables.addAll(receiptRepository.sendInvoice(mapOf("id" to receipt.id, "contact" to contact))
            .subscribeIoObserveMain()
            .subscribe({
                response ->
                val error = response.error
                // A server error takes priority even if a result is also present. A missing or
                // false success flag shows a generic error.
                if (error != null) {
                    view.showError(error.message)
                } else if (response.result?.success == true) {
                    view.showReceiptId(receipt.id)
                } else {
                    view.showError(null)
                }
            }, {
                // Network or parsing failures also show the generic error and are only logged at
                // debug level.
                view.showError(null)
                Log.d(tag, it.message ?: "")
            }))
    }

    fun showSum() {
        GlobalScope.launch {
            try {
                receipt = receiptRepository.getSavedReceipt().await()
            } catch (e: Exception) {
                // A saved receipt that is missing or can't be read shows the usual error.
                GlobalScope.launch(Dispatchers.Main) { if (view.isViewAttached()) view.showError(null) }
                return@launch
            }
            GlobalScope.launch(Dispatchers.Main) {
                // The amount is divided by 100 before reaching the view, e.g. 150000 becomes
                // 1500.0. The dialog may be closed by now.
                if (view.isViewAttached()) view.showSum(receipt.amount / 100)
            }
        }
    }
}
