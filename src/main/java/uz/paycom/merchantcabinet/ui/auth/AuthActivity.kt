/*
 * Runs the login screen: it takes a phone number and password, enables the continue button only
 * when both pass their checks, and routes the user once authorized. initViews fills the phone
 * field from a deep-link query parameter, an intent extra or the presenter's saved phone, then
 * attaches a PhoneEntryWatcher whose callbacks ask the presenter to check the phone and update the
 * error and button state. showPhoneRegistered enables the forgot-password item, and
 * showPhoneNotRegistered sends the user to StartActivity. The continue button runs login or
 * proxyLogin on GlobalScope, and onAuthorized picks the next screen from presenter flags and the
 * checkbox.
 */
package uz.paycom.merchantcabinet.ui.auth

import android.content.Intent
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_auth.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.Login
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.forgot.ForgotActivity
import uz.paycom.merchantcabinet.ui.forgot.NewPasswordActivity
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.pin.PinActivity
import uz.paycom.merchantcabinet.ui.sms.SmsActivity
import uz.paycom.merchantcabinet.ui.sms.SmsMode
import uz.paycom.merchantcabinet.ui.start.StartActivity
import uz.paycom.merchantcabinet.util.extensions.formatPhone
import uz.paycom.merchantcabinet.config.extensions.onAfterTextChanged as onTextChange
import uz.paycom.merchantcabinet.input.PhoneNumberFilter
import uz.paycom.merchantcabinet.watcher.PhoneEntryWatcher

class AuthActivity : BaseDialogWithPresenter<AuthView, AuthPresenter>(), AuthView {

    override val layoutId = R.layout.activity_auth

	/**
	 * Set only from the "phone" query parameter of an ACTION_VIEW intent; while non-null, continue
	 * calls proxyLogin instead of login.
	 */
	var linkPhone: String? = null
		private set

	/**
	 * Starts as the ARG_PHONE extra and is replaced by the digits-only number in
	 * showPhoneRegistered; when non-empty, forgot-password opens NewPasswordActivity and the
	 * password field gets the keyboard.
	 */
	private var phone: String? = null

	/**
	 * Assigned only in onCreateOptionsMenu, which can run after the watcher callbacks fire, so
	 * every use checks isInitialized first.
	 */
	lateinit var forgotMenuItem: MenuItem

	lateinit var phoneTextWatcher: PhoneEntryWatcher

	override fun initViews() {
		setSupportActionBar(auth_toolbar)
		supportActionBar?.setDisplayShowTitleEnabled(false)

		auth_btnContinue.isEnabled = false
		// An alpha of 0.3 marks the disabled button everywhere in this screen, and 1.0 marks it
		// enabled.
		auth_btnContinue.alpha = 0.3f

		val isPinForgot: Boolean = intent?.extras?.getBoolean(PIN_FORGOT_KEY, false) ?: false

		val phonePrefix = getString(R.string.phone_prefix)

		phoneTextWatcher = PhoneEntryWatcher(phonePrefix, object : PhoneEntryWatcher.PhoneEntryListener {

			override fun onComplete(phone: String) {
				presenter.checkPhone(mapOf("phone" to phone))
				auth_etPassword.apply {
					// Here three password characters are enough to enable the button, while
					// validatePassword requires six.
					if (length() >= 3) {
						auth_btnContinue.isEnabled = true
						auth_btnContinue.alpha = 1.0f
					}
				}
			}

			override fun onInvalid() {
				auth_tilPhone.error = getString(R.string.phone_number_incorrect)
			}

			override fun onIncomplete() {
				auth_tilPhone.error = null
				auth_btnContinue.isEnabled = false
				auth_btnContinue.alpha = 0.3f
				if (this@AuthActivity::forgotMenuItem.isInitialized) {
					forgotMenuItem.isEnabled = false
					with(SpannableString(forgotMenuItem.title)) {
						setSpan(ForegroundColorSpan(ContextCompat.getColor(this@AuthActivity, R.color.textMuted)), 0, length, 0)
						forgotMenuItem.title = this
					}
				}
			}
		})

		// Only one source is read: a deep link fills linkPhone, and any other launch fills phone.
		if (Intent.ACTION_VIEW == intent.action) linkPhone = intent.data?.getQueryParameter("phone")
		else phone = intent.getStringExtra(ARG_PHONE)

		val builder = SpannableStringBuilder()

		with(SpannableString(getString(R.string.phone_prefix))) {
			// Only the first four characters of the prefix get the muted color.
			setSpan(ForegroundColorSpan(ContextCompat.getColor(this@AuthActivity, R.color.textMuted)), 0, 4, 0)
			builder.append(this)
		}

		// Appends the formatted number without its prefix after the muted prefix, then passes the
		// full formatted number to the watcher so its completeness state matches the shown text.
		fun completePhone() {
			with(SpannableString(phone?.formatPhone()?.replace(getString(R.string.phone_prefix), ""))) {
				setSpan(ForegroundColorSpan(ContextCompat.getColor(this@AuthActivity, R.color.textColorPrimary)), 0, 10, 0)
				builder.append(this)
				auth_etPhone.setText(builder, TextView.BufferType.SPANNABLE)
				phoneTextWatcher.setDigits(phone?.formatPhone() ?: "")
			}
		}

		// After a forgotten PIN, the phone the presenter saved is reused, and an empty one leaves
		// only the prefix.
		if (isPinForgot) {
			with(presenter.getPhone()) {
				if (isNotEmpty()) {
					this@AuthActivity.auth_etPhone.setText(this, TextView.BufferType.SPANNABLE)
					phoneTextWatcher.setDigits(this)
				} else applyPhonePrefix(builder)
			}
		} else {
			if (phone.isNullOrEmpty()) applyPhonePrefix(builder)
			else completePhone()
		}

		// The hint is set 100 ms later instead of immediately.
		auth_tilPhone.postDelayed({ auth_tilPhone.hint = getString(R.string.phone_input_label) }, 100)
		auth_etPhone.apply {
			filters = arrayOf(PhoneNumberFilter())
			addTextChangedListener(phoneTextWatcher)
			onTextChange { updateContinueState() }

			// Move cursor to the end of the text
			val text = auth_etPhone.text
			if (null != text) {
				// Posted so the cursor moves after the setText calls above have been applied.
				auth_etPhone.post { auth_etPhone.setSelection(text.length) }
			}
		}

		auth_btnContinue.setOnClickListener {
			hideKeyboard()

			// Drops "+" and spaces from the shown number, so "+12 345" is sent as "12345".
			val enteredPhone = auth_etPhone.text.toString().replace("+", "").replace(" ", "")
			val pass = auth_etPassword.text.toString()

			// With a link phone, login is proxied with both the link phone and the typed one.
			// Otherwise the plain login is used.
			linkPhone?.let { phone ->
				GlobalScope.launch {
					presenter.proxyLogin(phone, enteredPhone, pass)
				}
			} ?: GlobalScope.launch {
				presenter.login(enteredPhone, pass)
			}

		}
		// Each password edit reruns the six-character check.
		auth_etPassword.onTextChange { validatePassword() }

		auth_chBoxUnSafeDevice.setOnCheckedChangeListener { _, isChecked ->
			presenter.setRememberMe(isChecked)
		}

		// The keyboard opens on the phone field when no phone was passed in, otherwise on the
		// password field.
		with(if (phone.isNullOrEmpty()) auth_etPhone else auth_etPassword) { showKeyboard(this) }
	}

	private fun applyPhonePrefix(builder: SpannableStringBuilder) {
		// At this point the builder holds only the muted prefix.
		auth_etPhone.setText(builder, TextView.BufferType.SPANNABLE)
		phoneTextWatcher.setDigits(getString(R.string.phone_prefix))
	}

	override fun injectDependencies(component: ActivityComponent) {
		component.injectAuth(this)
	}

	protected fun validatePassword() {
		auth_etPassword.text.apply {
			// A null text counts as length 0, so an empty field shows the length error and
			// disables the button.
			if ((this?.length ?: 0) < 6) {
				auth_tilPassword.error = getString(R.string.password_length_error_message)
				auth_btnContinue.apply {
					alpha = 0.3f
					isEnabled = false
				}
			} else {
				auth_tilPassword.error = null
				// A valid password enables the button only when the watcher reports a complete
				// phone.
				if (phoneTextWatcher.isComplete) {
					auth_btnContinue.apply {
						alpha = 1.0f
						isEnabled = true
					}
				}
			}
		}
	}

	protected fun updateContinueState() {
		if (phoneTextWatcher.isComplete) {
			auth_etPassword.apply {
				// Gives the same three-character threshold as onComplete, so editing the phone
				// never requires the six-character rule.
				if ((text?.length ?: 0) >= 3) {
					auth_btnContinue.apply {
						alpha = 1.0f
						isEnabled = true
					}
				}
			}
		} else {
			auth_btnContinue.apply {
				alpha = 0.3f
				isEnabled = false
			}
		}
	}

	override fun showPhoneRegistered(phone: String) {
		// Keeps only digits-and-other characters without "+" and spaces, the form the
		// forgot-password path passes on.
		this@AuthActivity.phone = phone.replace("+", "").replace(" ", "")
		if (::forgotMenuItem.isInitialized) {
			forgotMenuItem.apply {
				isEnabled = true
				with(SpannableString(title)) {
					setSpan(ForegroundColorSpan(ContextCompat.getColor(this@AuthActivity, R.color.textColorPrimary)), 0, length, 0)
					title = this
				}
			}
		}
	}

	override fun showPhoneNotRegistered() {
		showMessageDialog(getString(R.string.number_is_not_registered_title),
			getString(R.string.number_is_not_registered_msg),
			callback = {
				hideKeyboard()
				auth_progress.visibility = View.GONE
				launchIntent(Intent(this, StartActivity::class.java).apply {
					// Passes the phone as displayed, including "+" and spaces.
					putExtra(ARG_PHONE, auth_etPhone.text.toString())
				})
			}
		)
	}

	override fun onLoginSuccess(login: Login?) {
		presenter.setPhone(auth_etPhone.text.toString())
		val intent = Intent(this, SmsActivity::class.java)
		// Opens SMS in activation mode after the phone is saved in the presenter.
		intent.putExtra(SmsActivity.stateKey, SmsMode.ACTIVATION.value)
		launchIntent(intent)
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.forgot_menu, menu)
		// The forgot item is taken as the first item of forgot_menu.
		forgotMenuItem = menu.getItem(0)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {

		when (item.itemId) {
			// Without a registered phone the user picks a number in ForgotActivity; with one,
			// NewPasswordActivity gets it directly.
			R.id.forgot_menu_action -> if (phone.isNullOrEmpty()) {
				startActivityClearingTask(ForgotActivity::class.java, false)
			} else {
				startIntentClearingTask(Intent(this, NewPasswordActivity::class.java).apply {
					putExtra(ARG_PHONE, phone)
				}, false)
			}
		}

		return super.onOptionsItemSelected(item)
	}

	override fun showError(error: String?) {
		auth_progress.visibility = View.GONE
		// With no error text, the generic network error message is shown.
		TopBar.create(findViewById(android.R.id.content), error ?: getString(R.string.network_error_message))
			.show()
	}

	override fun showLoading() {
		auth_progress.visibility = View.VISIBLE
	}

	override fun onAuthorized() {
		// A checked checkbox, or no flag set at all, sends the user to SMS activation through
		// onLoginSuccess(null). For example, checkbox unchecked and only isPinUsed set leads to
		// the inner branch and then PinActivity.
		if (!auth_chBoxUnSafeDevice.isChecked && (presenter.isTrustedDeviceLogin || presenter.isPinUsed || presenter.isNeverShowPin || presenter.isTrusted)) {
			// Because && binds tighter than ||, MainActivity opens only when trusted-device login is
			// set and either both never-show-PIN and trust are set, or none of PIN, never-show-PIN
			// and trust are set.
			// Every other flag mix goes to PinActivity.
			if(presenter.isTrustedDeviceLogin && presenter.isNeverShowPin && presenter.isTrusted || presenter.isTrustedDeviceLogin && !presenter.isPinUsed && !presenter.isNeverShowPin && !presenter.isTrusted ) {
				// The phone is saved before either activity starts, in the same displayed form as
				// onLoginSuccess uses.
				presenter.setPhone(auth_etPhone.text.toString())
				launchActivity(MainActivity::class.java)
			} else {
				presenter.setPhone(auth_etPhone.text.toString())
				launchActivity(PinActivity::class.java)
			}
		} else {
			onLoginSuccess(null)
		}
	}

	companion object {
		/**
		 * Extra key for a phone number, read at start and written for StartActivity and
		 * NewPasswordActivity.
		 */
		private const val ARG_PHONE = "ARG_PHONE"
		/**
		 * When this extra is true, the phone saved in the presenter fills the field.
		 */
		private const val PIN_FORGOT_KEY = "ARG_PIN_FORGOT"
	}
}
