package uz.paycom.merchantcabinet.ui.empty

import android.app.Activity
import android.widget.Button
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.base.BaseView
import uz.paycom.merchantcabinet.ui.launch.LaunchActivity
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter

/**
 * Shown by MainActivity when the user has no business. Retry answers RESULT_OK, on which
 * MainActivity loads the businesses again; back leaves MainActivity as it is.
 */
class EmptyBusinessActivity : BaseDialogWithPresenter<BaseView, EmptyPresenter>() {

    override val layoutId = R.layout.activity_empty_business

    override fun injectDependencies(component: ActivityComponent) =
        component.injectEmptyBusiness(this)

    override fun initViews() {
        findViewById<Button>(R.id.emptyBusiness_btnRetry).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        findViewById<Button>(R.id.emptyBusiness_btnLogout).setOnClickListener {
            presenter.logout()
            launchActivity(LaunchActivity::class.java)
        }
    }
}
