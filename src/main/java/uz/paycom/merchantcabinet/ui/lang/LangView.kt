/*
 * The single callback the language presenter uses to return to start.
 */
package uz.paycom.merchantcabinet.ui.lang

import uz.paycom.merchantcabinet.ui.base.BaseView

interface LangView : BaseView {
    fun navigateToStart()
}
