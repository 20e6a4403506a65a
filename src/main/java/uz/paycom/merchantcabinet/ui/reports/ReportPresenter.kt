/*
 * Drives the reports screen: it reads the stored filter from ReportsRepository, fetches reports
 * and report types together, and hands the outcome to ReportView; it also cancels a report and
 * requests a report's download link. Each Rx subscription is added to the inherited disposables.
 * Every call answers the view in one of two ways: an error carried inside ApiResponse goes to
 * showError with its message, while a failed stream goes to showError(null). clearFilters and
 * loadReports both work through the repository's filter fields.
 */
package uz.paycom.merchantcabinet.ui.reports

import android.util.Log
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.config.FormatUtils
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.Options
import uz.paycom.merchantcabinet.core.entity.Report
import uz.paycom.merchantcabinet.core.entity.ReportType
import uz.paycom.merchantcabinet.core.entity.ReportsFind
import uz.paycom.merchantcabinet.data.repository.ReportsRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class ReportPresenter @Inject constructor(private val reportsRepository: ReportsRepository) : BasePresenter<ReportView>() {

    fun clearFilters() {
        reportsRepository.clearFilterFields()
    }

    /**
     * Loads a page of reports: append true adds the results to the list already shown, and false
     * replaces it. The loading indicator is shown before any work starts. The filter is awaited
     * first on a GlobalScope coroutine because ReportsFind needs it together with options.
     */
    fun loadReports(options: Options, append: Boolean, showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }
        GlobalScope.launch {
            val filter = reportsRepository.getFilterFields().await()
            Log.i("AppLog", "loadReports:filters")
            // The zip starts only once the filter is known. It pairs each emission of findReports
            // with one from getReportTypes, so a list is emitted only when both sides have
            // produced a value.
            GlobalScope.launch(Dispatchers.IO) {
                // attach the matching report type to every loaded report
                val flowable = Flowable.zip(reportsRepository.findReports(ReportsFind(filter, options)),
                        reportsRepository.getReportTypes(), BiFunction<ApiResponse<List<Report>>, ApiResponse<List<ReportType>>, ApiResponse<List<Report>>> { reportApiResponse, typesApiResponse ->
                    for (report in reportApiResponse.result.orEmpty()) {
                        for (type in typesApiResponse.result.orEmpty()) {
                            // A report whose type equals a type's code gets that type. When
                            // several types share a code, the last one in the list wins, and a
                            // report with no match keeps its previous detailType.
                            if (report.type == type.code) {
                                report.detailType = type
                            }
                        }
                    }
                    reportApiResponse
                })
                disposables.add(FormatUtils.subscribeIoObserveMain(flowable)
                        .subscribe(Consumer { result ->
                            result.error?.let {
                                Log.i("AppLog", "loadReports:error" + it.message)
                                view.showError(it.message)
                            } ?: run {
                                // A next page appends whatever arrived, even an empty or null list;
                                // only a first load switches to the empty state.
                                if (append) {
                                    view.appendReports(result.result)
                                    Log.i("AppLog", "loadReports:success:result" + result.result?.size)
                                } else {
                                    if (FormatUtils.hasItems(result.result)) {
                                        view.showReports(result.result)
                                        Log.i("AppLog", "loadReports:success:first:null")
                                    } else {
                                        view.showEmpty()
                                    }

                                }
                            }
                        }, Consumer {
                            view.showError(null)
                            Log.i("AppLog", "loadReports:error:null")
                        }))
            }
        }
    }

    /**
     * Asks the repository to cancel the report, sending its id under the "id" key; on success the
     * view receives whatever result the response carries, which may be null.
     */
    fun cancelReport(id: String) {
        disposables.add(FormatUtils.subscribeIoObserveMain(
                reportsRepository.cancelReport(mapOf("id" to id)))
                .subscribe(Consumer { result ->
                    result.error?.let {
                        view.showError(it.message)
                    } ?: run {
                        view.cancelReport(result.result)
                    }
                },
                        Consumer { throwable ->
                            view.showError(null)
                            Log.d(this.tag, throwable.message
                                    ?: "")
                        }))
    }

    fun getReportLink(id: String) {
        disposables.add(FormatUtils.subscribeIoObserveMain(
                reportsRepository.getReportLink(mapOf("id" to id)))
                .subscribe(Consumer { result ->
                    val error = result.error
                    val link = result.result?.link
                    // An error takes priority over a link: a response carrying both reports the
                    // error, and one carrying neither falls through to showError(null).
                    if (error != null) {
                        view.showError(error.message)
                    } else if (link != null) {
                        view.downloadReport(link, id)
                    } else {
                        view.showError(null)
                    }
                },
                        Consumer { throwable ->
                            view.showError(null)
                            Log.d(this.tag, throwable.message
                                    ?: "")
                        }))
    }

}
