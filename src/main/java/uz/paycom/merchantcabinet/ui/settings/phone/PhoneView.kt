/*
 * Callback PhonePresenter uses to deliver a possibly null verify result.
 */
package uz.paycom.merchantcabinet.ui.settings.phone

import uz.paycom.merchantcabinet.core.entity.Verify
import uz.paycom.merchantcabinet.ui.base.BaseView

interface PhoneView : BaseView {

    fun showVerify(verify: Verify?)
}
