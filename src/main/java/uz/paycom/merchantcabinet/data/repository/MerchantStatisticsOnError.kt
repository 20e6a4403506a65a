/*
 * Ends a getStatistic stream with the request's error while the subscriber is still attached;
 * after cancellation the throwable is ignored instead of signalled.
 */
package uz.paycom.merchantcabinet.data.repository

import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.Statistic

class MerchantStatisticsOnError(
    private val emitter: FlowableEmitter<ApiResponse<List<Statistic>>>
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        if (emitter.isCancelled.not()) {
            emitter.onError(throwable)
        }
    }
}
