/*
 * Fragment base that, when its view is destroyed, disposes the presenter's bus subscription and
 * requests, then clears the view cache.
 */
package uz.paycom.merchantcabinet.ui.mvp

import android.view.View
import uz.paycom.merchantcabinet.ui.base.BaseFragment
import uz.paycom.merchantcabinet.ui.base.BaseView

abstract class BaseDialogWithViewCache<A : BaseView, B : BasePresenter<A>> : BaseFragment<A, B>() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.dispose()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
