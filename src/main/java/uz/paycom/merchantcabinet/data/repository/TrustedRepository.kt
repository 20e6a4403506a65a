/*
 * Sends trusted-device RPC calls to the merchant service and keeps one registered device in the
 * Paper store, under the same key as the register method name. Registration saves the returned
 * device in the background, and reading it back gives a Deferred that callers must await.
 */
package uz.paycom.merchantcabinet.data.repository

import io.paperdb.Paper
import io.reactivex.Flowable
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.business.repository.base.AbstractRpcService
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.Success
import uz.paycom.merchantcabinet.core.entity.Register

class TrustedRepository @Inject constructor() : AbstractRpcService() {

    fun getTrustedDevice(): Deferred<Register?> {
        // Runs on GlobalScope, off the caller's thread, and yields null when nothing was stored.
        return GlobalScope.async {
            Paper.book().read<Register>("trusted_devices.register")
        }
    }

    fun saveTrustedDevice(register: Register?) {
        // The write is not awaited, so a read started right after may still see the old value.
        GlobalScope.launch {
            Paper.book().write("trusted_devices.register", register)
        }
    }

    fun registerTrustedDevice(params: Map<*, *>?): Flowable<ApiResponse<Register>> {
        // Only a non-null result is saved, so a response without one leaves the stored device as
        // it was.
        return merchantService.trustedDeviceRegister(buildRequestBody("trusted_devices.register", params)).doOnNext { response ->
            response.result?.let { saveTrustedDevice(it) }
        }
    }

    fun removeTrustedDevice(params: Map<Any, Any>?): Flowable<ApiResponse<Success>> {
        return merchantService.trustedDeviceRemove(buildRequestBody("trusted_devices.remove", params))
    }

    fun findTrustedDevices(): Flowable<ApiResponse<List<Register>>> {
        return merchantService.trustedDevicesFind(buildRequestBody("trusted_devices.find_all", null))
    }

    companion object {

    }
}
