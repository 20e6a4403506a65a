/*
 * Lets the presenter tell the cash box screen that an update succeeded.
 */
package uz.paycom.merchantcabinet.ui.users.userdetail.cashbox

import uz.paycom.merchantcabinet.ui.base.BaseView

interface CashBoxView : BaseView {
    fun onSuccess()
}
