/*
 * Runs the trusted-device screen. It loads the current device's record and the full device list,
 * registers or removes this device, and keeps the isTrustedDevice preference in step with the
 * switch. selectedDevice is shared by loadDevices, registerDevice and setTrusted. It is used to
 * filter the current device out of the list and to know which id to remove. Each RxJava
 * subscription is added to disposables.
 */
package uz.paycom.merchantcabinet.ui.settings.payment

import android.os.Build
import android.util.Log

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import uz.paycom.merchantcabinet.config.FormatUtils
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.Success
import uz.paycom.merchantcabinet.core.entity.Register
import uz.paycom.merchantcabinet.data.repository.TrustedRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class TrustedPresenter @Inject constructor(
    val trustedRepository: TrustedRepository,
    ) :
    BasePresenter<TrustedView>() {

    /**
     * Stays null until getTrustedDevice returns or a registration responds with an id.
     */
    var selectedDevice: Register? = null


    /**
     * Switching on registers this device. Switching off removes it only if selectedDevice was
     * loaded. The preference is saved at once, before the request finishes. A failed registration
     * sets it back to false. The stored value itself (the switch set from it) changes nothing.
     */
    fun setTrusted(trusted: Boolean) {
        if (trusted == super.preferenceService.isTrustedDevice) return
        if (trusted) {
            registerDevice()
        } else {
            // With no loaded device, no request is sent, yet the flag below still becomes false.
            selectedDevice?.let { removeDevice(it.id) }
        }
        super.preferenceService.isTrustedDevice = trusted
    }

    fun loadDevices() {
        // The current device is awaited on a background coroutine first. Only then is the list
        // request started on Main, so the filter below sees the loaded value.
        GlobalScope.launch {
            selectedDevice = trustedRepository.getTrustedDevice()
                .await()
            GlobalScope.launch(Dispatchers.Main) {
                disposables.add(
                    FormatUtils.subscribeIoObserveMain(trustedRepository.findTrustedDevices())
                        .doOnSubscribe { view.showLoading() }
                        .subscribe(
                            { response: ApiResponse<List<Register>> ->
                                if (response.error != null) {
                                    // A failed list load closes the screen.
                                    view.showErrorAndClose(response.error.message)
                                } else {
                                    // A copy is made so that removals do not alter response.result
                                    // while it is being iterated.
                                    val devices: MutableList<Register> =
                                        ArrayList(response.result)
                                    val isTrusted = preferenceService.isTrustedDevice
                                    // The current device is left out of the list; the switch stands for it
                                    response.result?.forEachIndexed { index, register ->
                                        if (register.id == selectedDevice?.id) {
                                            // An index from the original list is used on the copy.
                                            // For example, with result [a, b, c] and
                                            // selectedDevice b, index 1 goes, leaving [a, c].
                                            devices.removeAt(index)
                                        }
                                    }
                                    view.setSwitchChecked(isTrusted)
                                    view.showDevices(devices)
                                }
                            }
                        ) { throwable: Throwable ->
                            view.showErrorAndClose(null)
                            Log.d(tag, throwable.message ?: "")
                        }
                )
            }

        }
    }

    fun registerDevice() {
        // The title is "Android " plus the OS release, and vendor_id is the brand and model joined
        // by " - ".
        val params = mutableMapOf<String, Any>(
            "app_type" to 1,
            "title" to "Android " + Build.VERSION.RELEASE,
            "vendor_id" to Build.BRAND + " - " + Build.MODEL
        )
        disposables.add(
            FormatUtils.subscribeIoObserveMain(trustedRepository.registerTrustedDevice(
                params
            ))
                .doOnNext { response: ApiResponse<Register> ->
                    if (response.result?.id != null) {
                        // Runs before the subscriber, so a later switch-off can remove the newly
                        // registered id.
                        selectedDevice = response.result
                    }
                }
                .subscribe(
                    { response: ApiResponse<Register> ->
                        if (response.error != null) {
                            view.showError(response.error.message)
                            // The flag is reverted, but the switch on screen is left as it is.
                            preferenceService.isTrustedDevice = false
                        }
                    },
                    { throwable: Throwable ->
                        view.showError(null)
                        preferenceService.isTrustedDevice = false
                        Log.d(tag, throwable.message ?: "")
                    }
                )
        )
    }

    fun removeDevice(id: String) {
        disposables.add(
            FormatUtils.subscribeIoObserveMain(trustedRepository.removeTrustedDevice(
                mapOf("id" to id)
            ))
                .subscribe(
                    { response: ApiResponse<Success> ->
                        if (response.error != null) view.showError(response.error.message) else view.onDeviceRemoved()
                    }
                ) { throwable: Throwable ->
                    view.showError(null)
                    Log.d(tag, throwable.message ?: "")
                }
        )
    }
}
