/*
 * Screen contract for the profile editor: showing loaded data and reacting to a successful save,
 * on top of BaseView.
 */
package uz.paycom.merchantcabinet.ui.personal

import uz.paycom.merchantcabinet.core.entity.PersonalInfo
import uz.paycom.merchantcabinet.ui.base.BaseView

interface PersonalView : BaseView {
    fun showPersonalInfo(info: PersonalInfo?)
    fun onUpdateSuccess()
}
