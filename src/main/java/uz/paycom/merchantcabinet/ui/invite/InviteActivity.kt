/*
 * Screen where an invited user sets a password. When opened by a VIEW intent, it passes the link's
 * token to InvitePresenter. The presenter shows the loading layout, then calls back showInvite or
 * showError. The password field enables the submit button once it has six characters. A submitted
 * password leads either to openPersonalScreen or to an error dialog whose OK button goes back to
 * StartActivity.
 */
package uz.paycom.merchantcabinet.ui.invite

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import kotlinx.android.synthetic.main.activity_invite.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.extensions.onAfterTextChanged
import uz.paycom.merchantcabinet.core.entity.Invite
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.personal.PersonalActivity
import uz.paycom.merchantcabinet.ui.start.StartActivity

class InviteActivity : BaseDialogWithPresenter<InviteView, InvitePresenter>(), InviteView {
    override val layoutId = R.layout.activity_invite

    override fun initViews() {
        setSupportActionBar(invite_toolbar)
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
        }

        // Invitation links carry the token as a query parameter
        if (Intent.ACTION_VIEW == intent.action) {
            presenter.loadInvite(intent.data?.getQueryParameter("token") ?: "")
        }

        // The button starts disabled and dimmed because the text listener runs only when the text
        // changes, not for the initially empty field.
        with(invite_btnSubmit) {
            isEnabled = false
            alpha = 0.3f
        }

        invite_btnSubmit.setOnClickListener {
            presenter.submitPassword(invite_etPassword.text.toString())
        }

        showKeyboard(invite_etPassword)

        invite_etPassword.onAfterTextChanged {
            // Null text counts as length 0. For example, "abcde" (5) shows the error and disables
            // submit, while "abcdef" (6) clears the error and enables it.
            if ((invite_etPassword.text?.length ?: 0) >= 6) {
                invite_tilPassword.error = null
                with(invite_btnSubmit) {
                    alpha = 1f
                    isEnabled = true
                }
            } else {
                invite_tilPassword.error = getString(R.string.password_length_error_message)
                with(invite_btnSubmit) {
                    alpha = 0.3f
                    isEnabled = false
                }
            }
        }
    }

    override fun showError(message: String?) {
        val builder = AlertDialog.Builder(this)
        // A null message falls back to the network error text; the presenter passes null when the
        // request stream itself fails.
        message?.let { builder.setMessage(it) } ?: builder.setMessage(getString(R.string.network_error_message))
        // Every error shown here, including an expired invitation, sends the user to StartActivity
        // once OK is pressed.
        builder.setPositiveButton(getString(R.string.ok_button_label)) { _, _ ->
            startActivityClearingTask(StartActivity::class.java)
        }
        builder.show()
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.injectInvite(this)
    }

    override fun showInvite(invite: Invite?) {
        // A null invite changes nothing, so the loading layout set by showLoading stays visible.
        invite?.let {
            // An expired invite goes through showError, so it ends at StartActivity like any other
            // error.
            if (invite.expired) {
                showError(getString(R.string.errors_invitation_expired))
            } else {
                // Reverses showLoading by showing the form and hiding the spinner.
                invite_mainLayout.visibility = View.VISIBLE
                loading_layout.visibility = View.GONE
                invite_tvPhone.text = getString(R.string.sent_phone_number_title) + " " + invite.phone
            }
        }
    }

    override fun openPersonalScreen() {
        startActivityClearingTask(PersonalActivity::class.java)
    }

    /**
     * Called from the presenter's doOnSubscribe, before both the invite lookup and the password
     * submit.
     */
    override fun showLoading() {
        invite_mainLayout.visibility = View.GONE
        loading_layout.visibility = View.VISIBLE
    }
}
