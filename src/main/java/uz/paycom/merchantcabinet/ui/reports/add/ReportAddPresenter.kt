/*
 * Presenter for the add-report screen. It exposes the report types and creates a report in two
 * stages. First the current business is awaited on a background coroutine. Then, on the Main
 * dispatcher, the repository's addReport stream is subscribed, driving the view through loading,
 * success or error. The subscription is kept in disposables.
 */
package uz.paycom.merchantcabinet.ui.reports.add

import android.util.Log
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.core.entity.PeriodRange
import uz.paycom.merchantcabinet.core.entity.ReportAdd
import uz.paycom.merchantcabinet.core.entity.ReportType
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.data.repository.ReportsRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class ReportAddPresenter @Inject constructor(
    private val reportsRepository: ReportsRepository,
    private val businessRepository: BusinessRepository
): BasePresenter<ReportAddView>() {

    /**
     * Blocks the calling thread until the types load and queries the repository again on every
     * read. Any failure from await is thrown to the caller.
     */
    val reportTypes: List<ReportType>
        get() = runBlocking { reportsRepository.loadReportTypes().await() }


    fun addReport(period: PeriodRange, title: String, type: ReportType) {
        GlobalScope.launch {
            val business = try {
                businessRepository.getBusinessAsync().await()
            } catch (e: Exception) {
                // No business to report on: the screen shows its usual error.
                GlobalScope.launch(Dispatchers.Main) { view.showError(null) }
                // Stops here so that no ReportAdd is built without a business id.
                return@launch
            }

            // View methods, including showLoading in doOnSubscribe, are called from this
            // Main-dispatcher coroutine.
            GlobalScope.launch(Dispatchers.Main) {
                disposables.add(
                    reportsRepository.addReport(
                        ReportAdd(business.id, period, title, type)
                    )
                        .subscribeIoObserveMain()
                        .doOnSubscribe { view.showLoading() }
                        .subscribe({
                            // A response that carries an error shows that error's message;
                            // otherwise the screen finishes as successful.
                            val error = it.error
                            if (error != null)
                                view.showError(error.message)
                            else view.finishWithSuccess()
                        }, {
                            // A failed stream shows the generic error (null message) and logs the
                            // throwable's message, or an empty string if it has none.
                            view.showError(null)
                            Log.d(tag, it.message ?: "")
                        })
                )
            }
        }

    }

}
