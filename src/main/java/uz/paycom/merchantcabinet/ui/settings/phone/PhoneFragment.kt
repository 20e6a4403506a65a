/*
 * Screen in settings for entering a new phone number. It keeps the field seeded with the phone
 * prefix and sends the number to PhonePresenter by three paths: the entry watcher's onComplete,
 * the keyboard Done action or the bottom button. The presenter calls showLoading, then either
 * showVerify or showError, and showVerify passes the entered digits and the returned mask to the
 * activity's SMS code screen. setupViews uses settingsActivity, so onAttach must have run before
 * it.
 */
package uz.paycom.merchantcabinet.ui.settings.phone

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import kotlinx.android.synthetic.main.fragment_settings_phone.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.extensions.onAfterTextChanged
import uz.paycom.merchantcabinet.input.PhoneNumberFilter
import uz.paycom.merchantcabinet.watcher.PhoneEntryWatcher
import uz.paycom.merchantcabinet.core.entity.Verify
import uz.paycom.merchantcabinet.di.component.FragmentComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithViewCache
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.settings.SettingsActivity

class PhoneFragment : BaseDialogWithViewCache<PhoneView, PhonePresenter>(), PhoneView {

    override val layoutId = R.layout.fragment_settings_phone

    lateinit var settingsActivity: SettingsActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a SettingsActivity; any other activity makes this cast throw.
        settingsActivity = context as SettingsActivity
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The back arrow goes to the activity's back handling, and the superclass result is
            // still returned.
            android.R.id.home -> settingsActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object Factory {
        fun create(bundle: Bundle? = null): PhoneFragment {
            val phoneFragment = PhoneFragment().apply {
                arguments = bundle
            }
            return phoneFragment
        }
    }

    override fun setupViews() {

        setHasOptionsMenu(true)

        settingsActivity.supportActionBar?.setTitle(R.string.settings_phone_title)
        // disable button
        setButtonEnabled(false)

        // validate phone number text
        fragment_phone_etNewPhone.onAfterTextChanged {
            // enable/disable phone entry button by edit text length
            setButtonEnabled(it.length == 17)
        }
        fragment_phone_etNewPhone.filters = arrayOf(PhoneNumberFilter())
        val phonePrefix = getString(R.string.phone_prefix)
        // The watcher reports through onInvalid, onComplete or onIncomplete. onComplete sends the
        // phone string the watcher gives, without the plus and space stripping that the other two
        // paths apply.
        fragment_phone_etNewPhone.addTextChangedListener(
            PhoneEntryWatcher(phonePrefix,
                object : PhoneEntryWatcher.PhoneEntryListener {
                    override fun onInvalid() {
                        // The error stays on the input layout until onIncomplete clears it.
                        fragment_phone_tilNewPhone.error = getString(R.string.phone_number_incorrect)
                    }

                    override fun onComplete(phone: String) {
                        // The keyboard is hidden 50 ms later on this handler's looper, while the
                        // request is sent at once.
                        val handler = Handler()
                        handler.postDelayed({
                            settingsActivity.hideKeyboard()
                        }, 50)
                        presenter.sendPhone(
                            mapOf("phone" to phone)
                        )
                    }

                    override fun onIncomplete() {
                        fragment_phone_tilNewPhone.error = null
                    }
                }))

        fragment_phone_etNewPhone.setOnEditorActionListener { v, actionId, event ->
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                // Returning false for other actions leaves them to the default handling.
                false
            } else {
                settingsActivity.hideKeyboard()
                val phone = v
                    .text
                    .toString()
                    .replace("+", "")
                    .replace(" ", "")
                // Done sends only when the stripped text has at least 12 characters: "+12 345 678
                // 9012" becomes "123456789012", which has 12, and is sent. True is returned in
                // both cases, so the action is consumed.
                if (phone.length >= 12) {
                    presenter.sendPhone(
                        mapOf("phone" to phone)
                    )
                }
                true
            }
        }

        //show keyboard
        settingsActivity.showKeyboard(fragment_phone_etNewPhone)
        //Bottom Button and click listener
        btnPhone.setOnClickListener {
            // This path has no length check of its own. It relies on the button state, which the
            // text listener enables only when the text is exactly 17 characters.
            val phone = fragment_phone_etNewPhone
                .text
                .toString()
                .replace("+", "")
                .replace(" ", "")
            presenter.sendPhone(
                mapOf("phone" to phone)
            )
        }
        // The field is reset after the listeners are attached, so PhoneEntryWatcher also sees the
        // seeded text.
        clearPhoneField()
    }

    // shows the progress and locks the button while the request runs
    override fun showLoading() {
        fragment_phone_progress.visibility = View.VISIBLE
        setButtonEnabled(false)
    }

    override fun showVerify(verify: Verify?) {
        // The request has finished, so the button is restored and the progress hidden before
        // leaving the screen.
        setButtonEnabled(true)
        fragment_phone_progress.visibility = View.GONE

        // The number must be read before clearPhoneField resets the field. The mask comes from
        // verify, so it is null when verify is null.
        val phone = fragment_phone_etNewPhone.text.toString()
            .replace("+", "")
            .replace(" ", "")
        val bundle = Bundle().apply {
            putString("ARG_PHONE", phone)
            putString("ARG_PHONE_MASK", verify?.phone)
        }
        clearPhoneField()
        settingsActivity.openSmsCodeScreen(bundle)
    }

    override fun showError(message: String?) {
        // On failure the button and progress are restored as in showVerify. A null message falls
        // back to the network error string, shown in a TopBar over the activity's content view.
        setButtonEnabled(true)
        fragment_phone_progress.visibility = View.GONE
        TopBar.create(
            settingsActivity.findViewById(android.R.id.content),
            message ?: getString(
                R.string.network_error_message
            )
        ).show()
    }

    override fun injectDependencies(component: FragmentComponent) {
        component.injectPhoneFragment(this)
    }

    /**
     * A disabled button is drawn at 30% opacity and an enabled one at full opacity.
     */
    protected fun setButtonEnabled(enabled: Boolean) {
        if (enabled) {
            btnPhone.apply {
                isEnabled = enabled
                alpha = 1.0f
            }
        } else {
            btnPhone.apply {
                isEnabled = enabled
                alpha = 0.3f
            }
        }
    }

    protected fun clearPhoneField() {
        fragment_phone_etNewPhone.apply {
            // The cursor moves to the end so typing continues after the prefix.
            setText(getString(R.string.phone_prefix))
            text?.let {
                this.setSelection(it.length)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
