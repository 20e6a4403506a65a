/*
 * Registration screen that takes a password for a phone number passed in the intent and hands both
 * to RegisterPresenter. The continue button starts disabled and is enabled only while the password
 * has at least six characters. Tapping it calls signUp, after which the presenter calls
 * showLoading, then either onRegistered, which moves to SmsActivity, or showError, which shows a
 * TopBar message. The progress bar is shown in showLoading and hidden in both outcomes.
 */
package uz.paycom.merchantcabinet.ui.register

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.config.extensions.onAfterTextChanged
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.sms.SmsActivity

class RegisterActivity : BaseDialogWithPresenter<RegisterView, RegisterPresenter>(), RegisterView {
    override val layoutId: Int = R.layout.activity_reg

    override fun onRegistered() {
        findViewById<ProgressBar>(ViewIds.regProgress).visibility = View.GONE

        startActivityClearingTask(SmsActivity::class.java, false)
    }

    override fun showError(message: String?) {
        findViewById<ProgressBar>(ViewIds.regProgress).visibility = View.GONE

        // A null message comes from the presenter's failure path and is replaced by the generic
        // network error text.
        TopBar.create(findViewById(android.R.id.content), message
                ?: getString(R.string.network_error_message)).show()
    }

    override fun showLoading() {
        hideKeyboard()
        findViewById<ProgressBar>(ViewIds.regProgress).visibility = View.VISIBLE
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.injectRegister(this)
    }

    override fun initViews() {
        // Disabled and dimmed to 0.3 alpha until the password watchers below see six characters,
        // so an empty field cannot be submitted.
        findViewById<Button>(ViewIds.regBtnContinue).isEnabled = false
        findViewById<Button>(ViewIds.regBtnContinue).alpha = 0.3F

        // May be null, and then the continue click does nothing.
        val phone: String? = intent.getStringExtra("ARG_PHONE")

        findViewById<TextInputEditText>(ViewIds.regEtPassword).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Five characters keep the button off and show the length error; six or more
                    // enable it at full alpha and clear the error.
                    if (s.toString().length < 6) {
                        findViewById<Button>(ViewIds.regBtnContinue).isEnabled = false
                        findViewById<Button>(ViewIds.regBtnContinue).alpha = 0.3F
                        findViewById<TextInputLayout>(ViewIds.regTilPassword).error = getString(R.string.password_length_error_message)
                    } else {
                        findViewById<Button>(ViewIds.regBtnContinue).isEnabled = true
                        findViewById<Button>(ViewIds.regBtnContinue).alpha = 1f
                        findViewById<TextInputLayout>(ViewIds.regTilPassword).error = null
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })

        // A second watcher on the same field applies the same six-character rule, so both write
        // identical state on each change.
        findViewById<TextInputEditText>(ViewIds.regEtPassword).onAfterTextChanged {
            if (it.length < 6) {
                with(findViewById<Button>(ViewIds.regBtnContinue)) {
                    this.isEnabled = false
                    this.alpha = 0.3F
                }

                findViewById<TextInputLayout>(ViewIds.regTilPassword).error = getString(R.string.password_length_error_message)
            } else {
                with(findViewById<Button>(ViewIds.regBtnContinue)) {
                    this.isEnabled = true
                    this.alpha = 1F
                }

                findViewById<TextInputLayout>(ViewIds.regTilPassword).error = null
            }
        }

        showKeyboard(findViewById<TextInputEditText>(ViewIds.regEtPassword))

        findViewById<Button>(ViewIds.regBtnContinue).setOnClickListener {
            phone?.let {
                // Strips plus signs and spaces from the phone, so "+998 90 1234567" is sent as
                // "998901234567"; the password is read at click time.
                presenter.signUp(mapOf(
                        "phone" to it.replace("+", "").replace(" ", ""),
                        "password" to findViewById<TextInputEditText>(ViewIds.regEtPassword).text.toString()))
            }
        }
    }
}
