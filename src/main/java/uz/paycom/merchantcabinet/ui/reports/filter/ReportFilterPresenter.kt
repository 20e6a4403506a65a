package uz.paycom.merchantcabinet.ui.reports.filter

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import uz.paycom.merchantcabinet.core.entity.ReportType
import uz.paycom.merchantcabinet.core.entity.ReportsFilter
import uz.paycom.merchantcabinet.data.repository.ReportsRepository
import uz.paycom.merchantcabinet.ui.base.BasePresenter

class ReportFilterPresenter @Inject constructor(
    val reportsRepository: ReportsRepository
) : BasePresenter<ReportFilterView>() {

    /**
     * Blocks the calling thread until the report types are loaded, so callers on the main thread
     * wait for the repository.
     */
    fun reportGetTypes(): List<ReportType> = runBlocking {
        reportsRepository.loadReportTypes().await()
    }

    fun saveFilter(filter: ReportsFilter) {
        // Runs on the calling thread and returns only after the filter is written, so the list
        // that reloads next reads it.
        runBlocking {
            reportsRepository.saveFilterFields(filter).join()
        }
    }

    /**
     * Returns at once; the view receives the filter later, on the main thread.
     */
    fun showFilter() {
        GlobalScope.launch {
            val filter = reportsRepository.getFilterFields().await()

            // The view must be updated on the main thread
            GlobalScope.launch(Dispatchers.Main) {
                view.setFilter(filter)
            }
        }

    }
}
