/*
 * The start screen collects a phone number and asks the presenter whether it is free. When the
 * user finishes the number, presses done, or returns with RESULT_OK, the field's text goes to
 * StartPresenter.checkPhone. The presenter then calls showLoading, and after that showError,
 * showRegisterOption or openAuth. The number is sent or passed on with "+" and spaces removed.
 * initViews wires the field: muted prefix text, a filter, an entry watcher and an editor action.
 */
package uz.paycom.merchantcabinet.ui.start

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.auth.AuthActivity
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.config.extensions.onAfterTextChanged
import uz.paycom.merchantcabinet.input.PhoneNumberFilter
import uz.paycom.merchantcabinet.watcher.PhoneEntryWatcher

class StartActivity : BaseDialogWithPresenter<StartView, StartPresenter>(), StartView {

    @LayoutRes
    override val layoutId = R.layout.activity_start

    override fun injectDependencies(component: ActivityComponent) {
        component.injectStart(this)
    }

    /**
     * Called from openAuth, and whenever an edit leaves fewer than 17 characters, so the
     * registration offer disappears once the number is changed.
     */
    protected fun hideRegisterWarning() {
        findViewById<Button>(ViewIds.startBtnRegister).visibility = View.GONE
        findViewById<ImageView>(ViewIds.startWarningImg).visibility = View.GONE
        findViewById<TextView>(ViewIds.startWarningTxt).visibility = View.GONE
    }

    /**
     * Runs after the presenter reports the number as free, so the progress bar is hidden here as
     * well.
     */
    override fun showRegisterOption() {
        findViewById<ProgressBar>(ViewIds.startProgress).visibility = View.GONE
        findViewById<ImageView>(ViewIds.startWarningImg).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.startWarningTxt).visibility = View.VISIBLE
        findViewById<Button>(ViewIds.startBtnRegister).visibility = View.VISIBLE
    }

    override fun showLoading() {
        findViewById<ProgressBar>(ViewIds.startProgress).visibility = View.VISIBLE
    }

    /**
     * The extra holds the field's text without "+" and spaces, and finish() keeps this screen from
     * staying beneath the auth screen.
     */
    override fun openAuth() {
        findViewById<ProgressBar>(ViewIds.startProgress).visibility = View.GONE
        hideRegisterWarning()

        val authIntent = Intent(this, AuthActivity::class.java)
        authIntent.putExtra(
            ARG_PHONE,
            findViewById<TextInputEditText>(ViewIds.startEtPhone).text.toString()
                .replace("+", "").replace(" ", "")
        )
        startActivity(authIntent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    /**
     * A null message comes from the presenter's failure branch and falls back to the generic
     * network error text.
     */
    override fun showError(message: String?) {
        findViewById<ProgressBar>(ViewIds.startProgress).visibility = View.GONE
        TopBar.create(
            findViewById(android.R.id.content),
            message ?: getString(R.string.network_error_message)
        ).show()
    }

    override fun initViews() {
        val phone = intent.getStringExtra(ARG_PHONE)
        if (!phone.isNullOrEmpty()) {
            // Delayed by 10 ms so it runs after the prefix is put into the field further below.
            // The incoming number has the prefix stripped before it is appended, so the prefix is
            // not doubled, and the cursor then goes to the end.
            findViewById<TextInputEditText>(ViewIds.startEtPhone).postDelayed({
                findViewById<TextInputEditText>(ViewIds.startEtPhone).apply {
                    append(phone.removePrefix(getString(R.string.phone_prefix)))
                    val text = text
                    if (text != null)
                        findViewById<TextInputEditText>(ViewIds.startEtPhone).setSelection(text.length)
                }
            }, 10)
        }

        findViewById<TextInputEditText>(ViewIds.startEtPhone).apply {
            onAfterTextChanged {
                if (it.length < 17)
                    hideRegisterWarning()
            }
            // Assigning filters replaces any the field already had, leaving PhoneNumberFilter as
            // the only one.
            filters = arrayOf<InputFilter>(PhoneNumberFilter())
            val phoneMask = getString(R.string.phone_prefix)
            // The watcher is given the prefix. Its callbacks set or clear the layout's error, and
            // on completion they hide the keyboard after 50 ms and check the number the watcher
            // reports.
            addTextChangedListener(
                PhoneEntryWatcher(
                    phoneMask,
                    object : PhoneEntryWatcher.PhoneEntryListener {
                        override fun onInvalid() {
                            this@StartActivity.findViewById<TextInputLayout>(ViewIds.startTilPhone).error =
                                getString(R.string.phone_number_incorrect)
                        }

                        override fun onComplete(phone: String) {
                            Handler().postDelayed({ hideKeyboard() }, 50)
                            presenter.checkPhone(mapOf("phone" to phone))
                        }

                        override fun onIncomplete() {
                            this@StartActivity.findViewById<TextInputLayout>(ViewIds.startTilPhone).error = null
                        }
                    })
            )

            setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    // Done hides the keyboard and checks the number only if at least 12 characters
                    // remain after stripping. The action is consumed even when the number is
                    // shorter, and other actions return false.
                    EditorInfo.IME_ACTION_DONE -> {
                        hideKeyboard()

                        v.text.toString().replace("+", "").replace(" ", "").apply {
                            if (length >= 12)
                                presenter.checkPhone(mapOf("phone" to this))
                        }
                        return@setOnEditorActionListener true
                    }
                }
                return@setOnEditorActionListener false
            }

            showKeyboard(this@apply)
        }

        // Opens the web registration page in a browser, with the stripped number passed as the
        // phone query parameter.
        findViewById<Button>(ViewIds.startBtnRegister).setOnClickListener {
            val phone =
                findViewById<TextInputEditText>(ViewIds.startEtPhone).text.toString().replace("+", "").replace(" ", "")
            val browserIntent = Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://merchant.example/#/register?phone=$phone"))
            try {
                startActivity(browserIntent)
            } catch (e: ActivityNotFoundException) {
                TopBar.create(findViewById(android.R.id.content), getString(R.string.browser_to_sign_up)).show()
            }
        }

        // Pre-fill the field with the country prefix drawn in a muted colour
        val prefixText = SpannableStringBuilder()
        // The colour span covers the first four characters of the prefix, and it is applied with
        // no span flags.
        SpannableString(getString(R.string.phone_prefix)).apply {
            setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(this@StartActivity, R.color.textMuted)
                ), 0, 4, 0
            )
        }.also {
            prefixText.append(it)
        }
        // SPANNABLE buffer type keeps the colour span on the text placed in the field.
        findViewById<TextInputEditText>(ViewIds.startEtPhone).setText(prefixText, TextView.BufferType.SPANNABLE)

        findViewById<TextInputEditText>(ViewIds.startEtPhone).text?.apply {
            // Posted so the cursor moves after the field has taken the new text, leaving it just
            // past the prefix.
            findViewById<TextInputEditText>(ViewIds.startEtPhone).post(CursorToEndRunnable(this, this@StartActivity))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK re-runs the check with the field's current text; any other result is
        // ignored.
        when (resultCode) {
            RESULT_OK -> {
                presenter.checkPhone(
                    mapOf(
                        "phone" to findViewById<TextInputEditText>(
                            ViewIds.startEtPhone
                        ).text.toString().replace("+", "").replace(" ", "")
                    )
                )
            }
        }
    }

    companion object {
        const val ARG_PHONE = "ARG_PHONE"
    }
}
