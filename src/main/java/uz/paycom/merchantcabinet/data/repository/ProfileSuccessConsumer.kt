/*
 * Passes the server's profile response to getProfile's emitter and ends that stream, then caches
 * the response under the key getProfile reads first next time.
 */
package uz.paycom.merchantcabinet.data.repository

import io.paperdb.Paper
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.PersonalInfo

internal class ProfileSuccessConsumer internal constructor(private val emitter: FlowableEmitter<ApiResponse<PersonalInfo>>) : Consumer<ApiResponse<PersonalInfo>> {
    override fun accept(response: ApiResponse<PersonalInfo>) {
        emitter.onNext(response)
        emitter.onComplete()
        // The write comes after onComplete, so subscribers finish before the cache changes.
        Paper.book().write("users.get_profile", response)
    }
}
