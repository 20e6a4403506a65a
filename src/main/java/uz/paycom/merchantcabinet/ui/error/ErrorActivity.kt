/*
 * Shows an error screen whose button and Back key both close it with RESULT_OK. The toolbar's exit
 * item instead clears the session through the presenter and opens LaunchActivity. initViews
 * installs the toolbar and the button listener, and onBackPressed depends on that listener being
 * present.
 */
package uz.paycom.merchantcabinet.ui.error

import android.app.Activity
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.base.BaseView
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.launch.LaunchActivity

class ErrorActivity : BaseDialogWithPresenter<BaseView, ErrorViewModel>(), BaseView {

    override var layoutId: Int = R.layout.activity_error

    override fun onBackPressed() {
        // The button's listener sets RESULT_OK and finishes, so leaving by Back also reports
        // RESULT_OK: the result is set before anything finishes the screen.
        // Back behaves like pressing the error screen's button
        findViewById<Button>(ViewIds.errorButton).performClick()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.error_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.error_item_exit -> {
                // The session is cleared before LaunchActivity is started, so the launch screen
                // starts with no saved session.
                presenter.logout()
                Log.i("AppLog", "Called from ErrorActivity")
                launchActivity(LaunchActivity::class.java)
            }
        }
        // Every item, including exit, still goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds.errorToolbar))
        // The toolbar is used as the action bar but shows no title text.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<Button>(ViewIds.errorButton).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun injectDependencies(component: ActivityComponent) = component.injectError(this)
}
