package uz.paycom.merchantcabinet.data.repository

import io.paperdb.Paper
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.MerchantsResult

/**
 * Emits and completes, then caches the list. getMerchantsResult and cached getMerchants calls
 * read it.
 */
class MerchantsFindOnSuccess(
    private val emitter: FlowableEmitter<ApiResponse<List<MerchantsResult>>>
) :
    Consumer<ApiResponse<List<MerchantsResult>>> {

    override fun accept(response: ApiResponse<List<MerchantsResult>>) {
        emitter.onNext(response)
        emitter.onComplete()
        Paper.book().write(BusinessRepository.MerchantsFindMethod, response)
    }
}
