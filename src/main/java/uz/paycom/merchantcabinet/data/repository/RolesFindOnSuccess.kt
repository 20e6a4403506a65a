package uz.paycom.merchantcabinet.data.repository

import io.paperdb.Paper
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.BusinessRole

/**
 * Emits and completes, then caches the roles. getRoles replays them only when their error is
 * null.
 */
class RolesFindOnSuccess(private val emitter: FlowableEmitter<ApiResponse<List<BusinessRole>>>) :
    Consumer<ApiResponse<List<BusinessRole>>> {

    override fun accept(result: ApiResponse<List<BusinessRole>>) {
        emitter.onNext(result)
        emitter.onComplete()
        Paper.book().write(BusinessRepository.RolesFind, result)
    }
}
