package uz.paycom.merchantcabinet.utils.update

import android.app.Activity
import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Flexible in-app update through the app store: checkForUpdate asks the store, and an available
 * update is offered to the user and downloaded in the background; onDownloaded is called once it
 * is downloaded. Without a store the request fails and no update is found.
 */
class AppUpdater @JvmOverloads constructor(
    private val activity: Activity,
    private val onDownloaded: () -> Unit,
    private val manager: AppUpdateManager = AppUpdateManagerFactory.create(activity)
) {

    private val listener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) onDownloaded()
    }

    fun checkForUpdate() {
        manager.registerListener(listener)
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                try {
                    manager.startUpdateFlowForResult(
                        info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), REQUEST_UPDATE
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // The store could not show its dialog; the update is not offered this time.
                }
            }
        }
    }

    /**
     * An update that finished downloading while the screen was away is announced again.
     */
    fun onResume() {
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) onDownloaded()
        }
    }

    fun unregisterListener() {
        manager.unregisterListener(listener)
    }

    /**
     * Installs the downloaded update; the store restarts the app.
     */
    fun completeUpdate() {
        manager.completeUpdate()
    }

    companion object {
        const val REQUEST_UPDATE = 530
    }
}
