/*
 * Adds to BaseView the callback for a successful receipt payment.
 */
package uz.paycom.merchantcabinet.ui.billMethod

import uz.paycom.merchantcabinet.ui.base.BaseView

interface BillMethodView : BaseView {
    fun showSuccess(status: Boolean)
}
