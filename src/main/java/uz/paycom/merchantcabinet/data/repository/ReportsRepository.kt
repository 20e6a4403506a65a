/*
 * Wraps the report JSON-RPC calls (add, cancel, find, get link, get types) as RxJava Flowables
 * built on the inherited gson, merchantService, cache and buildRequestBody. It also keeps one
 * saved report filter in Paper storage through coroutines that run on GlobalScope. The find and
 * get-types calls first emit any stored response, then the network response, and then complete.
 * They store the fresh response only after that completion. Errors reach a subscriber only while
 * it has not cancelled.
 */
package uz.paycom.merchantcabinet.data.repository

import com.google.gson.JsonObject
import io.paperdb.Paper
import io.paperdb.PaperDbException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.business.repository.base.AbstractRpcService
import uz.paycom.merchantcabinet.business.repository.base.JsonRpcRequest
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.Report
import uz.paycom.merchantcabinet.core.entity.ReportAdd
import uz.paycom.merchantcabinet.core.entity.ReportLink
import uz.paycom.merchantcabinet.core.entity.ReportType
import uz.paycom.merchantcabinet.core.entity.ReportsFilter
import uz.paycom.merchantcabinet.core.entity.ReportsFind
import javax.inject.Inject

class ReportsRepository @Inject constructor(): AbstractRpcService() {

    companion object {
        private const val filterFields = "filterFields"
    }

    /**
     * The write is launched and not awaited, so a caller that needs it finished before reading
     * must join the returned Job.
     */
    fun saveFilterFields(filter: ReportsFilter) = GlobalScope.launch {
        Paper.book().write(filterFields, filter)
    }

    /**
     * Await the Deferred to get the filter, or null when nothing has been saved under that key.
     */
    fun getFilterFields() = GlobalScope.async {
        Paper.book().read<ReportsFilter>(filterFields)
    }

    fun clearFilterFields() = GlobalScope.launch {
        Paper.book().delete(filterFields)
    }

    fun addReport(report: ReportAdd): Flowable<ApiResponse<Report>> {
        return Flowable.create({
            val methodName = "reports.add"
            val params = JsonObject()
            params.addProperty("business_id", report.businessId)
            // The period is serialised as a whole JSON tree, while type is sent only as its code.
            params.add("period", gson.toJsonTree(report.period))
            params.addProperty("title", report.title)
            params.addProperty("type", report.type.code)
            val requestObject = JsonRpcRequest(methodName, params).build()
            merchantService.reportsAdd(gson.toJson(requestObject))
                .subscribe({ apiResponse ->
                    it.onNext(apiResponse)
                    // Only one response is relayed, so the stream completes right after it.
                    it.onComplete()
                }, { throwable ->
                    if (!it.isCancelled) {
                        it.onError(throwable)
                    }
                })
        }, BackpressureStrategy.LATEST)
    }

    fun cancelReport(params: Map<Any, Any>?): Flowable<ApiResponse<Report>> {
        // The params map may be null and is handed to buildRequestBody unchanged.
        return merchantService.reportsCancel(buildRequestBody("reports.cancel", params))
    }

    fun findReports(findReport: ReportsFind?): Flowable<ApiResponse<List<Report>>> {
        return Flowable.create({
            try {
                // The key joins the method name with the query text, so a null findReport gives
                // the key "reports.findnull". A stored value of another type becomes null through
                // the safe cast and is not emitted.
                val cachedResponse = cache.get("reports.find" + findReport?.toQuery()) as? ApiResponse<List<Report>>
                if (cachedResponse != null)
                    it.onNext(cachedResponse)
            } catch (e: PaperDbException) {
                // On a storage read failure the same key is deleted from the default Paper book,
                // and the network request still goes ahead.
                Paper.book().delete("reports.find" + findReport?.toQuery())
            }
            val methodName = "reports.find"
            val params = JsonObject()
            params.add("filter", gson.toJsonTree(findReport?.filter))
            params.add("options", gson.toJsonTree(findReport?.options))
            val requestObject = JsonRpcRequest(methodName, params).build()
            merchantService.reportsFind(gson.toJson(requestObject))
                    .subscribe({ apiResponse ->
                        it.onNext(apiResponse)
                        it.onComplete()
                        // This runs after onComplete, so a subscriber sees at most the cached
                        // response and then the fresh one.
                        cache.put("reports.find" + findReport?.toQuery(), apiResponse)
                    }, { throwable ->
                        if (!it.isCancelled) {
                            it.onError(throwable)
                        }
                    })
        }, BackpressureStrategy.LATEST)
    }

    fun getReportLink(params: Map<Any, Any>?): Flowable<ApiResponse<ReportLink>> {
        return merchantService.reportsGetLink(buildRequestBody("reports.get_link", params))
    }

    fun getReportTypes(): Flowable<ApiResponse<List<ReportType>>> {
        return Flowable.create({
            try {
                // This local cache hides the inherited cache field and reads from the default
                // Paper book instead.
                val cache = Paper.book().read<ApiResponse<List<ReportType>>>("reports.get_types")
                if (cache != null)
                    it.onNext(cache)
            } catch (e: PaperDbException) {
                Paper.book().delete("reports.get_types")
            }
        merchantService.reportsGetTypes(buildRequestBody("reports.get_types", null))
                .subscribe({ apiResponse ->
                    it.onNext(apiResponse)
                    it.onComplete()
                    // The stored copy is what loadReportTypes and the next getReportTypes call
                    // read back.
                    Paper.book().write("reports.get_types", apiResponse)
                }, { throwable ->
                    if (!it.isCancelled) {
                        it.onError(throwable)
                    }
                })
        }, BackpressureStrategy.LATEST)
    }

    fun loadReportTypes() = GlobalScope.async {
        // Gives the list of types from the stored response, or an empty list when its result is
        // null.
        Paper.book().read<ApiResponse<List<ReportType>>>("reports.get_types").result.orEmpty()
    }
}
