/*
 * Callbacks the main presenter uses to show the proxy user, the loaded business list or an empty
 * state.
 */
package uz.paycom.merchantcabinet.ui.main

import uz.paycom.merchantcabinet.core.entity.BusinessResult
import uz.paycom.merchantcabinet.core.entity.ProxyUser
import uz.paycom.merchantcabinet.ui.base.BaseView

interface MainView : BaseView {
    fun showProxyUser(user: ProxyUser)
    fun showBusinesses(list: List<BusinessResult>)
    fun showEmpty()
}
