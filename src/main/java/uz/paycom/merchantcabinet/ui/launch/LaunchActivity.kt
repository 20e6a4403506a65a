/*
 * Entry screen that, once its views are initialised, asks the presenter to migrate stored
 * credentials and then to pick the next screen. The presenter calls back through openScreen, which
 * starts the chosen screen with a fade transition.
 */
package uz.paycom.merchantcabinet.ui.launch

import android.content.Intent
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.base.BaseActivity

class LaunchActivity : BaseActivity<LaunchView, LaunchPresenter>(), LaunchView {
    override val layoutId = R.layout.activity_launch

    override fun injectDependencies(component: ActivityComponent) {
        component.injectLaunch(this)
    }

    override fun initViews() {
        presenter.migrateCredentials()
        presenter.checkState(this)
    }

    override fun openScreen(intent: Intent) {
        startScreen(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
