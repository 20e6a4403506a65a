/*
 * Lets the user either create a PIN or enter an existing one, as set by the ARG_PIN_STATE extra
 * that initViews reads into isCheckingPin. Digits come from the on-screen keyboard, which replays
 * each key as key events into pinInput. Once the input is complete, submitPin hands the PIN to the
 * presenter and blocks touches with FLAG_NOT_TOUCHABLE. The presenter's callbacks then clear that
 * flag and the progress indicator, and either navigate or shake the field on a wrong PIN. On
 * devices with fingerprint support, check mode shows a fingerprint prompt at start, and create
 * mode shows one after verification.
 */
package uz.paycom.merchantcabinet.ui.pin

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.view.animation.BounceInterpolator

import kotlinx.android.synthetic.main.activity_pin.*

import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.extensions.addAnimationEndListener
import uz.paycom.merchantcabinet.config.extensions.isFingerprintSupported
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.auth.AuthActivity
import uz.paycom.merchantcabinet.ui.base.BaseActivity
import uz.paycom.merchantcabinet.ui.common.KeyboardView
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.lang.LangActivity
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.sms.SmsActivity
import uz.paycom.merchantcabinet.ui.sms.SmsMode

class PinActivity : BaseActivity<PinView, PinPresenter>(), PinView {

    companion object {
        const val ARG_PIN_STATE = "ARG_PIN_STATE"
    }

    /**
     * True when entering an existing PIN, false when creating one. It decides the presenter call
     * in submitPin, the menu title and the fingerprint flow, so initViews must set it before any
     * of those run.
     */
    private var isCheckingPin: Boolean = false

    override val layoutId: Int = R.layout.activity_pin

    override fun showLoading() {
        key_progress.visibility = View.VISIBLE
    }

    override fun onPinVerified() {
        key_progress.visibility = View.GONE
        window.clearFlags(FLAG_NOT_TOUCHABLE)
        // Check mode, or a device without fingerprint support, goes straight to main; only create
        // mode on a supported device reaches the fingerprint prompt.
        if (isCheckingPin || !isFingerprintSupported(this)) {
            startScreen(MainActivity::class.java)
        } else {
            showFingerprintPrompt()
        }
    }

    /**
     * Check if at least one fingerprint is enrolled.
     */
    fun hasFingerprintEnrolled(): Boolean {
        // FingerprintManager exists only from API 23; below that this returns false, which sends
        // showFingerprintPrompt to the warning dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val fingerprintManager = getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
            return fingerprintManager.hasEnrolledFingerprints()
        }
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.pin_menu, menu)
        // Only check mode replaces the title, with the forgot-PIN label; create mode keeps the
        // menu resource's own title.
        if (isCheckingPin) menu.findItem(R.id.pin_menu_action).title = getString(R.string.forgot_pin_label)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Check mode resets the session, keeping the phone, and goes to AuthActivity flagged as
            // a forgotten PIN. Create mode skips ahead and stops offering the PIN only if one is
            // already stored.
            R.id.pin_menu_action -> if (isCheckingPin) {
                presenter.clearSessionKeepingPhone()
                val intent = Intent(this, AuthActivity::class.java)
                intent.putExtra("ARG_PIN_FORGOT", true)
                startScreenWithIntent(intent)
                presenter.setPinUsed(false)
            } else {
                if (presenter.hasPin()) presenter.setNeverShowPin(true)
                startScreen(MainActivity::class.java)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // A missing extra defaults to false, which means create mode.
        isCheckingPin = intent.getBooleanExtra(ARG_PIN_STATE, false)
        if (isCheckingPin) {
            pin_tvLabel.text = getString(R.string.enter_pin_button_label)
            if (isFingerprintSupported(this))
                showFingerprintPrompt()
        }
        pinInput.setOnCompleteListener { submitPin() } // Submit the PIN once it is complete
        keyboard.setOnEventListener(object : KeyboardView.OnKeyPressListener {
            override fun onKeyPressed(keyCode: Int) {
                // Each key is sent as a down event and then an up event, so pinInput receives a
                // complete key press for every button tap.
                pinInput.dispatchKeyEvent(KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, keyCode, 0))
                pinInput.dispatchKeyEvent(KeyEvent(0L, 0L, KeyEvent.ACTION_UP, keyCode, 0))
            }
        })
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.injectPin(this)
    }

    fun submitPin() {
        try {
            // Any throwable from reading the input or from the presenter call is swallowed; if
            // that happens before setFlags, touches stay enabled.
            val pin = pinInput.editable.toString()
            if (isCheckingPin)
                presenter.onPinEntered(pin)
            else
                presenter.storePin(pin)
            // disable all touch events when validating entered pin
            window.setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
        } catch (ignored: Throwable) {
        }
    }

    override fun continueToMain() {
        // Only create mode on a supported device navigates; in every other case the call does
        // nothing. The warning dialog's positive button ends up here.
        if (!isCheckingPin && isFingerprintSupported(this))
            startScreen(MainActivity::class.java)
    }

    override fun onPinCreated() {
        // The PIN is marked as registered before leaving for main.
        presenter.setPinRegistered(true)
        key_progress.visibility = View.GONE
        window.clearFlags(FLAG_NOT_TOUCHABLE)
        startScreen(MainActivity::class.java)
    }

    override fun openLanguageScreen() {
        key_progress.visibility = View.GONE
        window.clearFlags(FLAG_NOT_TOUCHABLE)
        startScreen(LangActivity::class.java)
    }

    override fun openSmsActivation() {
        val intent = Intent(this, SmsActivity::class.java)
        // ACTIVATION's value is stored under SmsActivity.stateKey for the SMS screen to read.
        intent.putExtra(SmsActivity.stateKey, SmsMode.ACTIVATION.value)
        startScreenWithIntent(intent)
    }

    private fun showFingerprintPrompt() {
        // With no fingerprint enrolled, an alert lets the user either continue or open enrollment.
        if (hasFingerprintEnrolled()) {
            presenter.showBiometricPrompt(this)
        } else {
            showAlert(title = getString(R.string.finger_print_warning_title),
                message = getString(R.string.finger_print_warning_msg),
                positiveListener = { continueToMain() },
                negativeListener = {
                    try { // Open the fingerprint enrollment screen, falling back to the settings screen
                        // When no activity handles the enrollment action,
                        // ActivityNotFoundException is caught and the general settings screen
                        // opens instead.
                        startActivityForResult(Intent(Settings.ACTION_FINGERPRINT_ENROLL), 111)
                    } catch (e: ActivityNotFoundException) {
                        startActivity(Intent(Settings.ACTION_SETTINGS))
                    }
                })
        }
    }

    /**
     * If PIN Code is incorrect
     */
    override fun showPinError() {
        // Offers the fingerprint prompt again where supported, then clears loading and restores
        // touch.
        if (isFingerprintSupported(this))
            showFingerprintPrompt()
        key_progress.visibility = View.GONE
        window.clearFlags(FLAG_NOT_TOUCHABLE)
        pinInput.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        // Shakes pinInput sideways from -50 to 50 and back to 0 pixels over 200 ms. repeatCount 2
        // plays it three times in all, and the field is cleared only after the last run ends.
        val objectAnimator = ObjectAnimator.ofFloat(pinInput, "translationX", -50f, 50f, 0f)
        objectAnimator.repeatCount = 2
        objectAnimator.duration = 200
        objectAnimator.repeatMode = ValueAnimator.RESTART
        objectAnimator.interpolator = BounceInterpolator()
        objectAnimator.addAnimationEndListener(onEnd = { pinInput.clear() })
        objectAnimator.start()
    }

    override fun showError(message: String?) {
        key_progress.visibility = View.GONE
        // Unlike showPinError, the field is cleared at once, with no animation.
        pinInput.clear()
        window.clearFlags(FLAG_NOT_TOUCHABLE)
        // A null message, which stands for a transport failure, falls back to the generic network
        // error text.
        val msg = message ?: getString(R.string.network_error_message)
        TopBar.create(findViewById(android.R.id.content), msg).show()
    }
}
