/*
 * Callback fired by SettingsPresenter once the server accepts a language change.
 */
package uz.paycom.merchantcabinet.ui.settings

import uz.paycom.merchantcabinet.ui.base.BaseView

interface SettingsView : BaseView {
    fun onLanguageChanged()
}
