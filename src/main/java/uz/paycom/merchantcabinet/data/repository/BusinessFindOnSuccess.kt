package uz.paycom.merchantcabinet.data.repository

import io.paperdb.Paper
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.BusinessResult

/**
 * Emits the server reply and completes, then stores it for the next getBusinesses cache read.
 */
class BusinessFindOnSuccess(private val emitter: FlowableEmitter<ApiResponse<List<BusinessResult>>>) :
    Consumer<ApiResponse<List<BusinessResult>>> {

    override fun accept(response: ApiResponse<List<BusinessResult>>) {
        emitter.onNext(response)
        emitter.onComplete()
        Paper.book().write(BusinessRepository.BusinessFindMethod, response)
    }
}
