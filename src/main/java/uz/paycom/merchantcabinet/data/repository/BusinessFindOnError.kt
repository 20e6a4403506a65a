/*
 * Passes a failed business.find request's throwable to the getBusinesses emitter as its error, and
 * drops it once the subscriber has cancelled the stream.
 */
package uz.paycom.merchantcabinet.data.repository

import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.BusinessResult

class BusinessFindOnError(
    private val emitter: FlowableEmitter<ApiResponse<List<BusinessResult>>>
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        if (emitter.isCancelled.not()) {
            emitter.onError(throwable)
        }
    }
}
