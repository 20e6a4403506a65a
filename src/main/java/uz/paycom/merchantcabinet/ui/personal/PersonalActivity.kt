/*
 * Shows and edits the signed-in user's first, last and middle name and email, acting as the view
 * for PersonalPresenter. initViews wires the save button and asks the presenter to load the
 * profile. The presenter calls showLoading when a request starts, then one of showPersonalInfo,
 * onUpdateSuccess or showError. Each of those three hides the progress indicator, so it stays
 * visible only while a load or save is running.
 */
package uz.paycom.merchantcabinet.ui.personal

import android.view.View

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.activity_personal.*

import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.Personal
import uz.paycom.merchantcabinet.core.entity.PersonalInfo
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.common.TopBar

class PersonalActivity : BaseDialogWithPresenter<PersonalView, PersonalPresenter>(), PersonalView {

    private val parseFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override val layoutId: Int = R.layout.activity_personal

    override fun showLoading() {
        personal_progress.visibility = View.VISIBLE
    }

    /**
     * A null info, or a null personal inside it, passes null to setText, which leaves the matching
     * fields empty.
     */
    override fun showPersonalInfo(info: PersonalInfo?) {
        personal_progress.visibility = View.GONE
        personal_etName.setText(info?.personal?.firstName)
        personal_etSecondary.setText(info?.personal?.lastName)
        personal_etMiddle.setText(info?.personal?.middleName)
        personal_etEmail.setText(info?.email)
    }

    override fun onUpdateSuccess() {
        personal_progress.visibility = View.GONE
        startScreen(MainActivity::class.java)
    }

    /**
     * Reached with a server message, or with null after a transport failure, in which case the
     * generic network error string is shown instead.
     */
    override fun showError(message: String?) {
        personal_progress.visibility = View.GONE
        TopBar.create(findViewById(android.R.id.content), message ?: getString(R.string.network_error_message)).show()
    }

    override fun initViews() {
        // All four fields are read at click time and sent as typed, empty strings included; the
        // argument order must match the Personal constructor's first, last and middle name
        // parameters.
        personalSave.setOnClickListener {
            val email = personal_etEmail.text.toString()
            val firstName = personal_etName.text.toString()
            val lastName = personal_etSecondary.text.toString()
            val middleName = personal_etMiddle.text.toString()
            val personal = Personal(firstName, lastName, middleName)
            val personalInfo = PersonalInfo(email, personal)
            presenter.updatePersonalInfo(personalInfo)
        }
        // Loading starts only after the save listener is wired, so the form is fully set up before
        // data arrives.
        presenter.loadPersonalInfo()
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.injectPersonal(this)
    }
}
