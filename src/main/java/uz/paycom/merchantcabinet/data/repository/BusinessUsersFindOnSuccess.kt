package uz.paycom.merchantcabinet.data.repository

import io.paperdb.Paper
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.BusinessUsersResult

/**
 * Emits and completes, then overwrites the key that saveLastUsers and getLastUsers also use.
 */
class BusinessUsersFindOnSuccess(private val emitter: FlowableEmitter<ApiResponse<BusinessUsersResult>>) :
    Consumer<ApiResponse<BusinessUsersResult>> {

    override fun accept(response: ApiResponse<BusinessUsersResult>) {
        emitter.onNext(response)
        emitter.onComplete()
        Paper.book().write(BusinessRepository.BusinessUsersFind, response)
    }
}
