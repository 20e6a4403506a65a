/*
 * Activity base whose onDestroy disposes the presenter, which ends its event-bus subscription and
 * clears its pending requests.
 */
package uz.paycom.merchantcabinet.ui.mvp

import uz.paycom.merchantcabinet.ui.base.BaseActivity
import uz.paycom.merchantcabinet.ui.base.BaseView

abstract class BaseDialogWithPresenter<A : BaseView, B : BasePresenter<A>> : BaseActivity<A, B>() {

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }
}
