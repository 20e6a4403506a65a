package uz.paycom.merchantcabinet.ui.settings.confirm

import uz.paycom.merchantcabinet.core.entity.Verify
import uz.paycom.merchantcabinet.ui.base.BaseView

interface ConfirmView : BaseView {

    /**
     * Unlike PhoneView.showVerify, verify here is never null.
     */
    fun showConfirm(verify: Verify?)

    fun clearError()
}
