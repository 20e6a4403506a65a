/*
 * Callbacks the personal data screen receives for loaded data and completed saves.
 */
package uz.paycom.merchantcabinet.ui.settings.personaldata

import uz.paycom.merchantcabinet.core.entity.PersonalInfo
import uz.paycom.merchantcabinet.ui.base.BaseView

interface PersonalInfoView: BaseView {
    fun showPersonalInfo(personalInfo: PersonalInfo?)

    fun onSaveSuccess()
}
