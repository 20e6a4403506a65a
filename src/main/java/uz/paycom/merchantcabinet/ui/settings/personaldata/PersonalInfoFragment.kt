/*
 * Shows the user's names and email in edit fields, lets them be edited, and passes the edited
 * values to the presenter for saving. setupViews turns on the options menu, sets the action bar
 * title, wires validation and the save button, then starts loading. The presenter answers through
 * showLoading, showPersonalInfo, onSaveSuccess and showError, and each result callback hides the
 * progress indicator. The host activity reference set in onAttach is used for the title, back
 * navigation and the error bar, so onAttach must run before setupViews. A successful save and any
 * error both leave the screen through back navigation.
 */
package uz.paycom.merchantcabinet.ui.settings.personaldata

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_settings_common.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.extensions.onAfterTextChanged
import uz.paycom.merchantcabinet.core.entity.Personal
import uz.paycom.merchantcabinet.core.entity.PersonalInfo
import uz.paycom.merchantcabinet.di.component.FragmentComponent
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithViewCache
import uz.paycom.merchantcabinet.ui.settings.SettingsActivity

class PersonalInfoFragment : BaseDialogWithViewCache<PersonalInfoView, PersonalInfoPresenter>(), PersonalInfoView {

    /**
     * Assigned in onAttach; because it is lateinit, reading it before attachment throws.
     */
    lateinit var settingsActivity: SettingsActivity

    private val dateInputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    private val date_format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override val layoutId = R.layout.fragment_settings_common

    /**
     * First and last name are required. Each listener checks only its own field, so the button
     * state follows whichever of the two changed last. Middle name and email are not checked, and
     * nothing runs until a field is edited.
     */
    private fun setupValidation() {
        fragment_common_etName.onAfterTextChanged {
            if (it.isEmpty()) {
                fragment_common_etName.error = getString(R.string.this_field_cannot_be_empty)
                // A disabled button is dimmed to 0.3 alpha and goes back to full opacity when
                // enabled again.
                btn_login.isEnabled = false
                btn_login.alpha = 0.3f
            } else {
                fragment_common_etName.error = null
                btn_login.isEnabled = true
                btn_login.alpha = 1f
            }
        }
        fragment_common_etSecondary.onAfterTextChanged {
            if (it.isEmpty()) {
                fragment_common_etSecondary.error = getString(R.string.this_field_cannot_be_empty)
                btn_login.isEnabled = false
                btn_login.alpha = 0.3f
            } else {
                fragment_common_etSecondary.error = null
                btn_login.isEnabled = true
                btn_login.alpha = 1f
            }
        }
    }

    override fun showLoading() {
        fragment_common_progress.visibility = View.VISIBLE
    }

    /**
     * A null personalInfo or personal yields null text, which leaves the matching fields empty.
     */
    override fun showPersonalInfo(personalInfo: PersonalInfo?) {
        fragment_common_progress.visibility = View.GONE
        fragment_common_etName.setText(personalInfo?.personal?.firstName)
        fragment_common_etSecondary.setText(personalInfo?.personal?.lastName)
        fragment_common_etMiddle.setText(personalInfo?.personal?.middleName)
        fragment_common_etEmail.setText(personalInfo?.email)
    }

    /**
     * The profile was saved, so the screen closes.
     */
    override fun onSaveSuccess() {
        fragment_common_progress.visibility = View.GONE
        settingsActivity.onBackPressed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must be a SettingsActivity; any other host fails this cast with
        // ClassCastException.
        settingsActivity = context as SettingsActivity
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow navigates back, but the item still goes to super and its result is
        // returned.
        if (item.itemId == android.R.id.home) {
            settingsActivity.onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun setupViews() {
        // Needed so the home item reaches onOptionsItemSelected.
        setHasOptionsMenu(true)

        settingsActivity.supportActionBar?.setTitle(R.string.settings_page_private_data)

        setupValidation()
        // Every field's current text is sent. A blank middle name goes as an empty string, and
        // untouched fields keep their loaded values.
        btn_login.setOnClickListener {
            presenter.savePersonalInfo(
                PersonalInfo(
                    email = fragment_common_etEmail.text.toString(),
                    personal = Personal(
                        firstName = fragment_common_etName.text.toString(),
                        lastName = fragment_common_etSecondary.text.toString(),
                        middleName = fragment_common_etMiddle.text.toString()
                    )
                )
            )
        }

        // Loading starts last, after the listeners are in place.
        presenter.loadPersonalInfo()
    }

    override fun injectDependencies(component: FragmentComponent) {
        component.injectPersonalInfoFragment(this)
    }

    /**
     * A null message falls back to the network error text. The screen then closes, whether loading
     * or saving failed.
     */
    override fun showError(message: String?) {
        fragment_common_progress.visibility = View.GONE
        TopBar
            .create(
                settingsActivity.findViewById(android.R.id.content),
                message ?: getString(R.string.network_error_message)
            )
            .show()
        settingsActivity.onBackPressed()
    }

    companion object {
        /**
         * params become the fragment arguments; the default null leaves the fragment without
         * arguments.
         */
        fun newInstance(params: Bundle? = null): PersonalInfoFragment {
            val fragment = PersonalInfoFragment()
            fragment.arguments = params
            return fragment
        }
    }

}
