/*
 * Second recovery screen: it takes a new password for the phone passed in as ARG_PHONE and hands
 * both to ForgotPresenter.resetPassword. Only the text watcher enables the continue button. The
 * presenter's showLoading then onCheckResult sequence hides the keyboard, shows progress and moves
 * on to SmsRestoreActivity.
 */
package uz.paycom.merchantcabinet.ui.forgot

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.sms.SmsRestoreActivity
import uz.paycom.merchantcabinet.config.extensions.onAfterTextChanged

class NewPasswordActivity: BaseDialogWithPresenter<ForgotView, ForgotPresenter>(),  ForgotView {

    override val layoutId = R.layout.activity_newpass

    override fun injectDependencies(component: ActivityComponent) =
        component.injectNewPassword(this)

    override fun initViews() {
        val phone = intent.getStringExtra("ARG_PHONE")
        // Starts disabled and dimmed to 30% opacity so an empty field cannot be submitted.
        findViewById<Button>(ViewIds.newpass_btnContinue).isEnabled = false
        findViewById<Button>(ViewIds.newpass_btnContinue).alpha = 0.3f
        // Continue stays disabled while the password is shorter than 6 characters
        findViewById<TextInputEditText>(ViewIds.newpass_etPassword).onAfterTextChanged {
            // For example, 12345 keeps the button dimmed with an error, while 123456 enables it at
            // full opacity and clears the error.
            if (it.length < 6) {
                findViewById<Button>(ViewIds.newpass_btnContinue).isEnabled = false
                findViewById<Button>(ViewIds.newpass_btnContinue).alpha = 0.3f
                findViewById<TextInputLayout>(ViewIds.newpass_tilPassword).error = getString(R.string.password_length_error_message)
            } else {
                findViewById<Button>(ViewIds.newpass_btnContinue).isEnabled = true
                findViewById<Button>(ViewIds.newpass_btnContinue).alpha = 1f
                findViewById<TextInputLayout>(ViewIds.newpass_tilPassword).error = null
            }
        }
        showKeyboard(findViewById(ViewIds.newpass_etPassword))
        findViewById<Button>(ViewIds.newpass_btnContinue).setOnClickListener {
            // Without ARG_PHONE the button does nothing; otherwise plus signs and spaces are
            // removed, so +12 345 becomes 12345.
            if (phone != null) {
                presenter.resetPassword(mapOf(Pair("phone", phone.replace("+","").replace(" ","")), Pair("password", findViewById<TextInputEditText>(ViewIds.newpass_etPassword).text.toString())))
            }
        }
    }

    override fun showError(message: String?) {

    }

    override fun showLoading() {
        hideKeyboard()
        findViewById<ProgressBar>(ViewIds.newpass_progress).visibility = View.VISIBLE
    }

    override fun onCheckResult(check: Boolean?) {
        // The check argument is ignored, and any result hides progress and navigates to
        // SmsRestoreActivity.
        findViewById<ProgressBar>(ViewIds.newpass_progress).visibility = View.GONE
        navigateTo(SmsRestoreActivity::class.java)
    }

}
