/*
 * Sends the receipts JSON-RPC methods through merchantService and keeps local copies in Paper's
 * default book. Each request body is built either by hand from JsonObject and JsonRpcRequest or by
 * buildRequestBody from a map, and every call returns a Flowable of ApiResponse. As the response
 * passes through, create and pay store the returned receipt under one key via saveReceipt;
 * saveReceipts stores lists under another key. findReceipts emits any cached response for the same
 * query first, then the network response, which it also caches.
 */
package uz.paycom.merchantcabinet.data.repository

import com.google.gson.JsonObject
import io.paperdb.Paper
import io.paperdb.PaperDbException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.business.repository.base.AbstractRpcService
import uz.paycom.merchantcabinet.business.repository.base.JsonRpcRequest
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.Success
import uz.paycom.merchantcabinet.core.entity.ReceiptsCreate
import uz.paycom.merchantcabinet.core.entity.ReceiptsFind
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import javax.inject.Inject

class ReceiptsRepository @Inject constructor() : AbstractRpcService() {

    companion object {
        private val SAVED_RECEIPT: String = "savedReceipt"
        private val SAVED_RECEIPTS: String = "savedReceipts"
    }

    /**
     * Reads the single receipt that saveReceipt last wrote, whether it came from a create or a pay
     * response.
     */
    fun getSavedReceipt(): Deferred<ReceiptsResult> {
        return GlobalScope.async {
        Paper.book().read<ReceiptsResult>(SAVED_RECEIPT)
    }
    }

    fun getReceiptById(id: String): Flowable<ApiResponse<ReceiptsResult>> {
        // The request is built inside create, so nothing is sent until subscription, and each new
        // subscriber sends it again.
        return Flowable.create({ emitter: FlowableEmitter<ApiResponse<ReceiptsResult>> ->
            val params = JsonObject()
            params.add("receipt_id", gson.toJsonTree(id))

            val jsonRpcRequest = JsonRpcRequest("receipts.get_by_id", params)
            val request = jsonRpcRequest.build()

            val body = gson.toJson(request)


            // Forwards one response and then completes; an error is passed on only while the
            // subscriber has not cancelled.
            merchantService.receiptGetById(body)
                .subscribe({
                    emitter.onNext(it)
                    emitter.onComplete()
                }, {
                    if (!emitter.isCancelled) {
                        emitter.onError(it)
                    }
                })

        }, BackpressureStrategy.LATEST)

    }

    fun getSavedReceipts(): Deferred<List<ReceiptsResult>> {
        return GlobalScope.async {
            Paper.book().read<List<ReceiptsResult>>(SAVED_RECEIPTS)
        }
    }

    fun cancelReceipt(map: Map<Any, Any?>?): Flowable<ApiResponse<ReceiptsResult>> {
        val body = buildRequestBody("receipts.cancel", map)
        return merchantService.receiptCancel(body)
    }

    fun createReceipt(create: ReceiptsCreate): Flowable<ApiResponse<ReceiptsResult>> {
        val accountJson = JsonObject()
        // Each account entry becomes a property keyed by its name; a null account list still sends
        // an empty account object.
        create.account?.forEach {
            accountJson.addProperty(it.name, it.value)
        }

        val params = JsonObject()
        params.add("account", accountJson)
        params.addProperty("amount", create.amount)
        params.addProperty("description", create.description)
        params.addProperty("merchant_id", create.merchantId)
        val jsonRpcRequest = JsonRpcRequest("receipts.create", params)
        val request = jsonRpcRequest.build()
        val body = gson.toJson(request)

        // Only responses with a non-null result are saved, and the write is launched without being
        // awaited, so the response moves downstream before the write completes.
        return merchantService.receiptsCreate(body).doOnNext {
            it.result?.let { saveReceipt(it) }
        }
    }

    fun payReceipt(map: Map<Any, Any?>?): Flowable<ApiResponse<ReceiptsResult>> {
        val body = buildRequestBody("receipts.pay", map)
        // Works like createReceipt, so a paid receipt replaces whatever is stored under the
        // saved-receipt key.
        return merchantService.receiptPay(body).doOnNext {
            it.result?.let { saveReceipt(it) }
        }
    }

    fun sendInvoice(map: Map<Any, Any?>?): Flowable<ApiResponse<Success>> {
        val body = buildRequestBody("receipts.send_invoice", map)
        return merchantService.receiptSendInvoice(body)
    }

    fun setViewed(map: Map<*, *>?): Flowable<ApiResponse<Success>> {
        val body = buildRequestBody("receipts.set_viewed", map)
        return merchantService.receiptSetViewed(body)
    }

    fun saveReceipt(receipt: ReceiptsResult): Job {
        return GlobalScope.launch {
            Paper.book().write(SAVED_RECEIPT, receipt)
        }
    }

    fun findReceipts(find: ReceiptsFind?): Flowable<ApiResponse<List<ReceiptsResult>>> {
        return Flowable.create(
            { emitter: FlowableEmitter<ApiResponse<List<ReceiptsResult>>> ->
                // Emit the cached response first, then the fresh one from the network
                try {
                    // The key is the method name plus find?.format(); a null find adds the text
                    // "null", so every null query shares one entry.
                    val result = cache.get("receipts.find" + find?.format()) as? ApiResponse<List<ReceiptsResult>>
                    // A missing entry, or one of another type, becomes null through as? and emits
                    // nothing.
                    result?.run { emitter.onNext(this) }
                } catch (e: PaperDbException) {
                    // When Paper fails to read, the entry under that key is deleted from the
                    // default book and the network request still runs.
                    Paper.book().delete("receipts.find" + find?.format())
                }
                val params = JsonObject()
                // A null find gives null filter and options, which toJsonTree turns into JSON
                // null.
                params.add("filter", gson.toJsonTree(find?.filter))
                params.add("options", gson.toJsonTree(find?.options))
                val jsonRpcRequest = JsonRpcRequest("receipts.find", params)
                val request = jsonRpcRequest.build()
                val body = gson.toJson(request)

                merchantService.receiptsFind(body).subscribe({
                    emitter.onNext(it)
                    emitter.onComplete()
                    // The response is stored after onComplete, so the next call with the same
                    // query receives it as its first item.
                    cache.put("receipts.find" + find?.format(), it)
                }, {
                    if (!emitter.isCancelled) {
                        emitter.onError(it)
                    }
                })
            }, BackpressureStrategy.LATEST)

    }

    fun saveReceipts(receipts: List<ReceiptsResult?>): Job {
        return GlobalScope.launch {
            try {
            // A write failure is caught and ignored, so the Job completes normally even when
            // nothing was stored.
            Paper.book().write(SAVED_RECEIPTS, receipts)
        } catch (e: PaperDbException) {
        }
    }
    }
}
