/*
 * Wipes local data while keeping the trusted device, and stores the chosen language. clearData
 * runs on GlobalScope, so it is not tied to the presenter's lifetime.
 */
package uz.paycom.merchantcabinet.ui.lang

import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.data.repository.CommonRepository
import uz.paycom.merchantcabinet.data.repository.TrustedRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class LangPresenter @Inject constructor(
    private val commonRepository: CommonRepository,
    private val trustedRepository: TrustedRepository
) : BasePresenter<LangView>() {

    fun clearData() {
        GlobalScope.launch {
            // Keeps the trusted device registration across the data wipe
            val register = trustedRepository.getTrustedDevice().await()
            commonRepository.clearAllData()
            register?.let { trustedRepository.saveTrustedDevice(register) }
        }
    }

    fun setLanguage(lang: String) {
        // Stores the choice through the inherited preferenceService before handing navigation to
        // the view.
        preferenceService.setUserLanguage(lang)
        view.navigateToStart()
    }
}
