package uz.paycom.merchantcabinet.ui.forgot

import uz.paycom.merchantcabinet.ui.base.BaseView

interface ForgotView : BaseView {
    /**
     * check is the server's answer whether the phone is free, null when it gave none; after a
     * password reset it comes without one.
     */
    fun onCheckResult(check: Boolean? = null)
}
