/*
 * Drives the bill payment screen. It stores or reads the chosen payment method, reads the receipt
 * saved in the repository, and pays that receipt with a token. receiptPay loads the saved receipt
 * on a background coroutine and then moves to the main dispatcher to start the Rx payment request.
 * The request's subscription is added to disposables, and its callbacks report success or an error
 * to the view.
 */
package uz.paycom.merchantcabinet.ui.billMethod

import android.util.Log
import androidx.annotation.IntegerRes
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain

class BillMethodPresenter @Inject constructor(val receiptRepository: ReceiptsRepository) : BasePresenter<BillMethodView>() {
    /**
     * Blocks the calling thread until the saved receipt is available. Unlike receiptPay, this
     * catches nothing, so any exception from await reaches the caller.
     */
    val createdReceipt: ReceiptsResult
        get() = runBlocking {
            receiptRepository.getSavedReceipt().await()
        }

    /**
     * Returns the method it ends up with. Called with no argument, it returns the stored method.
     * Called with a position, it stores that position and returns it, so selectPaymentMethod(2)
     * stores and returns 2.
     */
    fun selectPaymentMethod(@IntegerRes position: Int = -1): Int {
        view.showLoading()
        // -1 means "read the stored method" instead of saving a new one
        if (position == -1) return preferenceService.paymentMethod
        preferenceService.paymentMethod = position
        return position
    }

    fun receiptPay(token: String) {
        view.showLoading()
        GlobalScope.launch {
            // A saved receipt that is missing or can't be read shows the usual error.
            val receipt: ReceiptsResult? = try { receiptRepository.getSavedReceipt().await() } catch (e: Exception) { null }
            if (receipt == null) {
                GlobalScope.launch(Dispatchers.Main) { view.showError(null) }
                return@launch
            }
            // Switches to the main dispatcher before building the request, so the subscription is
            // set up from the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                //api call
                val disposable = receiptRepository.payReceipt(mapOf("id" to receipt.id, "token" to token))
                        .subscribeIoObserveMain()
                        .subscribe({
                            // A response that arrives but carries an error object shows that
                            // error's message. Only a response with no error counts as success.
                            if (it.error != null) {
                                view.showError(it.error.message)
                            } else {
                                view.showSuccess(true)
                            }
                        }, {
                            // A failure of the request stream itself falls back to the generic
                            // error, shown by passing null, and is logged under tag.
                            view.showError(null)
                            Log.d(tag, it.message ?: "")
                        })
                // Kept in disposables so that this subscription is disposed together with the
                // presenter's other ones.
                disposables.add(disposable)
            }
        }
    }
}
