/*
 * Screen where the user types the current password, a new password and a repeat of it. The submit
 * button stays disabled (dimmed to 0.3 alpha) until the text listeners find the input acceptable.
 * On click, both passwords go to PasswordChangePresenter as a map. The presenter answers through
 * showLoading, showError and onPasswordChanged. These show or hide the progress view, then either
 * show a TopBar message or leave the screen through the host's back handling. setupViews uses
 * settingsActivity, so onAttach must run first.
 */
package uz.paycom.merchantcabinet.ui.settings.language

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import kotlinx.android.synthetic.main.fragment_settings_password.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.extensions.onAfterTextChanged
import uz.paycom.merchantcabinet.di.component.FragmentComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithViewCache
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.settings.SettingsActivity

class PasswordChangeFragment :
    BaseDialogWithViewCache<PasswordChangeView, PasswordChangePresenter>(), PasswordChangeView {
    /**
     * Set in onAttach and used for the action bar title, back navigation and as the root view for
     * error messages.
     */
    lateinit var settingsActivity: SettingsActivity

    override val layoutId: Int = R.layout.fragment_settings_password

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a SettingsActivity; any other activity makes this cast throw.
        settingsActivity = context as SettingsActivity
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The toolbar home arrow goes back through the activity, yet the superclass result is
            // still returned for every item.
            android.R.id.home -> settingsActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun injectDependencies(component: FragmentComponent) {
        component.inject(this)
    }

    override fun setupViews() {
        setHasOptionsMenu(true)
        settingsActivity.supportActionBar?.setTitle(R.string.settings_page_password_change)

        // Submit starts disabled; each listener below turns it on only when its own checks pass.
        fragment_password_signup_btn.isEnabled = false
        fragment_password_signup_btn.alpha = 0.3f

        fragment_password_signup_btn.setOnClickListener {
            // Field text is read at click time, so the map carries whatever the fields hold at
            // that moment.
            presenter.changePassword(
                mapOf(
                    "old_password" to fragment_password_etCurPassword.text.toString(),
                    "new_password" to fragment_password_etNewPassword.text.toString()
                )
            )
        }

        fragment_password_etCurPassword.onAfterTextChanged { s ->
            val old = s.length
            if (old == 0) {
                // The empty-current-password error is shown on fragment_phone_tilNewPhone, the
                // same layout the confirm listener uses for it.
                fragment_phone_tilNewPhone.error = getString(R.string.password_empty_error_message)
                fragment_password_signup_btn.isEnabled = false
                fragment_password_signup_btn.alpha = 0.3f
            } else {
                fragment_phone_tilNewPhone.error = null

                val newPassword = fragment_password_etNewPassword.text.toString()
                val newPasswordRepeat = fragment_password_etCfmPassword.text.toString()

                // This enables submit when both new fields are non-empty and equal, e.g. "abc123"
                // and "abc123", and otherwise leaves the button as it was.
                if (newPassword.isNotEmpty() && newPasswordRepeat.isNotEmpty() && newPassword == newPasswordRepeat) {
                    fragment_password_signup_btn.isEnabled = true
                    fragment_password_signup_btn.alpha = 1f
                }
            }
        }

        // Minimum new-password length is 6 (length > 5). A mismatched value of 6 or more
        // characters disables submit; the confirm field's listener reports mismatches.
        fragment_password_etNewPassword.onAfterTextChanged { s ->
            if (s.toString() == fragment_password_etCfmPassword.text.toString() &&
                s.length > 5
                && fragment_password_etCurPassword.text.toString().isNotEmpty()
            ) {
                fragment_password_tilCfmPassword.error = null
                fragment_password_signup_btn.isEnabled = true
                fragment_password_signup_btn.alpha = 1f
            } else if (s.length < 6) {
                // For lengths 0 to 5 the error goes on the new-password field itself, not on a
                // text input layout.
                fragment_password_etNewPassword.error = getString(R.string.password_length_error_message)
                fragment_password_signup_btn.isEnabled = false
                fragment_password_signup_btn.alpha = 0.3f
            } else {
                fragment_password_signup_btn.isEnabled = false
                fragment_password_signup_btn.alpha = 0.3f
            }
        }

        // Checks run in order: full match, mismatch, short new password, then empty current
        // password. Only the first enables submit; e.g. new "secret1" with confirm "secret" hits
        // the mismatch branch.
        fragment_password_etCfmPassword.onAfterTextChanged { s ->
            val matchesNewPassword =
                s.toString() == fragment_password_etNewPassword.text.toString()
            if (matchesNewPassword && s.length > 5 && fragment_password_etCurPassword.text.toString().isNotEmpty()) {
                fragment_password_tilCfmPassword.error = null
                fragment_password_signup_btn.isEnabled = true
                fragment_password_signup_btn.alpha = 1f
            } else if (s.toString() != fragment_password_etNewPassword.text.toString()) {
                fragment_password_tilCfmPassword.error = getString(R.string.errors_passwords_not_equal)
                fragment_password_signup_btn.isEnabled = false
                fragment_password_signup_btn.alpha = 0.3f
            } else if (fragment_password_etNewPassword.text.toString().length < 6) {
                fragment_password_etNewPassword.error = getString(R.string.password_length_error_message)
                fragment_password_signup_btn.isEnabled = false
                fragment_password_signup_btn.alpha = 0.3f
            } else if (fragment_password_etCurPassword.text.toString().isEmpty()) {
                // The values match here, so the mismatch error is cleared and the prompt moves to
                // the current-password error.
                fragment_password_tilCfmPassword.error = null
                fragment_phone_tilNewPhone.error =
                    getString(R.string.password_empty_error_message)
                fragment_password_signup_btn.isEnabled = false
                fragment_password_signup_btn.alpha = 0.3f
            }
        }
    }

    override fun showLoading() {
        // The progress view stays visible until one of the two callbacks below hides it.
        fragment_phone_progress.visibility = View.VISIBLE
    }

    override fun onPasswordChanged() {
        fragment_phone_progress.visibility = View.GONE
        // Success closes the screen the same way the home arrow does.
        settingsActivity.onBackPressed()
    }

    override fun showError(message: String?) {
        fragment_phone_progress.visibility = View.GONE
        // A null message falls back to the generic network error text.
        TopBar.create(
            settingsActivity.findViewById(android.R.id.content),
            message ?: getString(R.string.network_error_message)
        ).show()
    }

    companion object {
        /**
         * arguments defaults to null, leaving the fragment without an argument bundle.
         */
        fun newInstance(arguments: Bundle? = null): PasswordChangeFragment {
            return PasswordChangeFragment().apply {
                this.arguments = arguments
            }
        }
    }
}
