package uz.paycom.merchantcabinet.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import uz.paycom.merchantcabinet.App
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.launch.LaunchActivity

/**
 * A screen with its presenter: it shows layoutId, has the component inject the presenter, attaches
 * itself to it and then sets up its views in initViews.
 */
abstract class BaseActivity<A : BaseView, B : Presenter<A>> : AppCompatActivity(), BaseView {

    @Inject
    lateinit var presenter: B

    abstract val layoutId: Int

    abstract fun injectDependencies(component: ActivityComponent)

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies((application as App).applicationComponent.activityComponent())
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as A)
        setContentView(layoutId)
        initViews()
    }

    /**
     * The presenters call this off the main thread, from the event bus.
     */
    override fun navigateToLaunch() {
        runOnUiThread { launchActivity(LaunchActivity::class.java) }
    }

    /**
     * Opens the screen as the only one of the task, so that back leaves the app from there.
     */
    fun openActivity(cls: Class<*>) = openActivity(Intent(this, cls))

    fun openActivity(intent: Intent) = startIntentClearingTask(intent, true)

    fun launchActivity(cls: Class<*>) = openActivity(cls)

    fun launchIntent(intent: Intent) = openActivity(intent)

    /**
     * With clearTask the screen replaces the whole task; otherwise it opens above this one.
     */
    fun startActivityClearingTask(cls: Class<*>, clearTask: Boolean = true) =
        startIntentClearingTask(Intent(this, cls), clearTask)

    fun startIntentClearingTask(intent: Intent, clearTask: Boolean = true) {
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivityFaded(intent)
    }

    /**
     * Moves on to the screen and closes this one.
     */
    fun startScreen(cls: Class<*>) = startScreen(Intent(this, cls))

    fun startScreen(intent: Intent) {
        startActivity(intent)
        finish()
    }

    fun startScreenWithIntent(intent: Intent) = startScreen(intent)

    /**
     * Opens the screen above this one, which back returns to.
     */
    fun navigateTo(cls: Class<*>) = startActivity(Intent(this, cls))

    fun startActivityFaded(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    fun startActivityForResultFaded(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    fun showKeyboard(view: View) {
        view.requestFocus()
        inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        val focused = currentFocus ?: window.decorView
        inputMethodManager().hideSoftInputFromWindow(focused.windowToken, 0)
    }

    /**
     * OK runs positiveListener; Cancel runs negativeListener when one is given.
     */
    fun showAlert(
        title: String,
        message: String,
        negativeListener: (() -> Unit)? = null,
        positiveListener: () -> Unit
    ) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> positiveListener() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> negativeListener?.invoke() }
            .show()
    }

    /**
     * A message with one button; callback runs once it is pressed.
     */
    fun showMessageDialog(title: String, message: String, callback: () -> Unit = {}) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback() }
            .show()
    }

    fun showConfirmDialog(title: String, message: String, onConfirm: () -> Unit) =
        showAlert(title, message, positiveListener = onConfirm)

    private fun inputMethodManager() =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
