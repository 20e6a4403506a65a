/*
 * Drives the receipt history screen: it builds a receipt search from the saved filter fields,
 * fetches receipts, and routes the outcome to HistoryView as an error, an appended page, a fresh
 * list or an empty state. loadReceipts and setViewed both work in two steps. First they await a
 * repository value in a GlobalScope coroutine. Then, from a second coroutine on Dispatchers.IO,
 * they subscribe to an Rx call and keep that subscription in disposables. A separate bus
 * subscription, stored in refreshSub, turns each RefreshEvent into view.onRefresh, so
 * subscribeToRxBus must run before dispose.
 */
package uz.paycom.merchantcabinet.ui.history

import android.util.Log
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.events.model.RefreshEvent
import uz.paycom.merchantcabinet.utils.calendar.FilterCalendar
import uz.paycom.merchantcabinet.config.FormatUtils.hasItems
import uz.paycom.merchantcabinet.config.FormatUtils.subscribeIoObserveMain
import uz.paycom.merchantcabinet.core.entity.Options
import uz.paycom.merchantcabinet.core.entity.ReceiptsFilter
import uz.paycom.merchantcabinet.core.entity.ReceiptsFind
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.data.repository.CommonRepository
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

open class HistoryPresenter @Inject constructor(
    val commonRepository: CommonRepository,
    val receiptsRepository: ReceiptsRepository,
    val businessRepository: BusinessRepository
) : BasePresenter<HistoryView>() {

    /**
     * Filter bounds fall back to this pattern when no saved value exists; the Z marks UTC, which
     * the format writes in.
     */
    protected val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    /**
     * Assigned only by subscribeToRxBus. Because dispose reads it, calling dispose before any
     * subscribeToRxBus makes Kotlin throw UninitializedPropertyAccessException.
     */
    protected lateinit var refreshSub: Disposable

    override fun dispose() {
        super.dispose()
        refreshSub.dispose()
    }

    /**
     * hideLoading only hides the loading indicator up front; append decides whether results extend
     * the list or replace it.
     */
    open fun loadReceipts(states: IntArray?, param: Options, append: Boolean, hideLoading: Boolean) {
        if (hideLoading) {
            view.hideLoading()
        }

        // The first coroutine only waits for the stored filter fields. The network subscription is
        // started from the nested launch below, once the filter is built.
        GlobalScope.launch {
            val filterFields = commonRepository.getFilterFields().await()
            // If getFilterFields yields null, every field is null except the two dates. Those fall
            // back to the FilterCalendar bounds, formatted by dateFormat in UTC. The cashbox array
            // holds only the second element of getCashbox's pair, and states passes through
            // unchanged, null included.
            val filter = ReceiptsFilter(
                filterFields?.account,
                filterFields?.amount,
                filterFields?.cardNumber,
                filterFields?.dateFrom ?: dateFormat.format(FilterCalendar.dateFrom.timeInMillis),
                filterFields?.dateTo ?: dateFormat.format(FilterCalendar.dateTo.timeInMillis),
                filterFields?.description,
                arrayOf(preferenceService.getCashbox().second),
                states
            )

            val findFilter = ReceiptsFind(filter, param)
            GlobalScope.launch(Dispatchers.IO) {
                // The subscription is kept in disposables so it is disposed together with the
                // presenter's other subscriptions rather than left dangling.
                disposables.add(
                    subscribeIoObserveMain(receiptsRepository.findReceipts(findFilter)).subscribe(
                        { receipts ->
                            if (receipts.error != null) {
                                // An error object inside a delivered response is logged and its
                                // message shown, and the list is left untouched. A thrown failure
                                // goes to the second callback instead, which calls showError with
                                // null.
                                Log.i("AppLog", " HistoryPresenter error:" + receipts.error!!.message)
                                view.showError(receipts.error!!.message)
                            } else {
                                Log.i("AppLog", " HistoryPresenter success:" + receipts.result?.size)

                                // append is tested before emptiness. A paging call therefore hands
                                // even a null or empty result to showAppendedReceipts and never
                                // reaches showEmpty.
                                if (append) {
                                    view.showAppendedReceipts(receipts.result)
                                } else if (hasItems(receipts.result)) {
                                    // The cast to a non-null list is reached only when hasItems
                                    // accepted the result.
                                    view.showReceipts(receipts.result as List<ReceiptsResult>)
                                } else {
                                    view.showEmpty()
                                }
                            }
                        },
                        { throwable ->
                            view.showError(null)
                            Log.d(tag, throwable.printStackTrace().toString())
                        })
                )
            }
        }
    }

    /**
     * Plain pass-through to the repository, with no view update and no subscription.
     */
    fun saveReceipt(receipt: ReceiptsResult) {
        receiptsRepository.saveReceipt(receipt)
    }

    fun saveReceipts(receipts: List<ReceiptsResult>) {
        receiptsRepository.saveReceipts(receipts)
    }

    /**
     * Sends merchant_id and since_time to the repository. A null merchant result sends an empty
     * merchant_id rather than skipping the call.
     */
    fun setViewed(sinceTime: Long) {
        GlobalScope.launch {
            val merchant = businessRepository.getMerchantsResult().await()
            GlobalScope.launch(Dispatchers.IO) {
                disposables.add(
                    subscribeIoObserveMain(receiptsRepository.setViewed(mapOf<String, Any>(
                        "merchant_id" to (merchant?.id ?: ""),
                        "since_time" to sinceTime))).subscribe(
                        { response ->
                            if (response.error == null) {
                                // The view is updated only when the response carries no error.
                                // Thrown failures are only logged, so the rows stay unmarked.
                                view.markViewed(sinceTime)
                            }
                        },
                        { error -> Log.d(tag, error.message ?: "") })
                )
            }
        }
    }

    /**
     * Every bus event is observed, but only RefreshEvent reaches the view. Each call overwrites
     * refreshSub, so dispose only reaches the latest subscription.
     */
    fun subscribeToRxBus() {
        refreshSub = rxBus.observe().subscribe { event ->
            if (event is RefreshEvent) {
                view.onRefresh()
            }
        }
    }
}
