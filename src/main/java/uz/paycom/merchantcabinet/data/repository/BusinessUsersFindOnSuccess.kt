package uz.paycom.merchantcabinet.data.repository

import io.paperdb.Paper
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.BusinessUsersResult

/**
 * Overwrites the key that saveLastUsers and getLastUsers also use, then emits and completes, so a
 * reader of that key after the answer sees it.
 */
class BusinessUsersFindOnSuccess(private val emitter: FlowableEmitter<ApiResponse<BusinessUsersResult>>) :
    Consumer<ApiResponse<BusinessUsersResult>> {

    override fun accept(response: ApiResponse<BusinessUsersResult>) {
        Paper.book().write(BusinessRepository.BusinessUsersFind, response)
        emitter.onNext(response)
        emitter.onComplete()
    }
}
