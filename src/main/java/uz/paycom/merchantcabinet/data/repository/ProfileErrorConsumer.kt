/*
 * Hands a failed profile request's error to the emitter built in UserRepository.getProfile, unless
 * that stream's subscriber has already cancelled.
 */
package uz.paycom.merchantcabinet.data.repository

import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.PersonalInfo

internal class ProfileErrorConsumer internal constructor(private val emitter: FlowableEmitter<ApiResponse<PersonalInfo>>) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        // After cancellation, RxJava would route onError to its global error handler as
        // undeliverable.
        if (!emitter.isCancelled) {
            emitter.onError(e)
        }
    }
}
