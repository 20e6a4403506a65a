/*
 * Language picker screen. Setup starts the presenter's background data wipe. Each of the three
 * buttons has the presenter save its code and navigate to start, and then applies that code
 * through LocaleHelper.
 */
package uz.paycom.merchantcabinet.ui.lang

import kotlinx.android.synthetic.main.activity_lang.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.LocaleHelper
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.start.StartActivity

class LangActivity : BaseDialogWithPresenter<LangView, LangPresenter>(), LangView {
    override val layoutId = R.layout.activity_lang

    override fun initViews() {
        // Runs asynchronously, so the buttons can be pressed before the wipe finishes.
        presenter.clearData()

        lang_btnRu.setOnClickListener {
            // The presenter's call triggers navigateToStart before LocaleHelper updates this
            // activity.
            presenter.setLanguage("ru")
            LocaleHelper.setLanguage(this, "ru")
        }
        lang_btnUz.setOnClickListener {
            presenter.setLanguage("uz")
            LocaleHelper.setLanguage(this, "uz")
        }
        lang_btnEn.setOnClickListener {
            presenter.setLanguage("en")
            LocaleHelper.setLanguage(this, "en")
        }
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.injectLang(this)
    }

    override fun navigateToStart() {
        startActivityClearingTask(StartActivity::class.java, false)
    }

}
