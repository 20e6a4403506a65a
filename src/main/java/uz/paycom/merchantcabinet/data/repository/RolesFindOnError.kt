/*
 * Turns a failed roles.find request into an error on the getRoles stream, unless that stream was
 * cancelled, when the throwable is dropped.
 */
package uz.paycom.merchantcabinet.data.repository

import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.BusinessRole

class RolesFindOnError(private val emitter: FlowableEmitter<ApiResponse<List<BusinessRole>>>) :
    Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        if (emitter.isCancelled.not()) {
            emitter.onError(throwable)
        }
    }
}
