/*
 * Drives the screen where the user enters an SMS code to confirm a new phone number, acting as the
 * ConfirmView that SmsCodePresenter calls back. Setup reads the phone and its mask from the
 * arguments, shows the form and starts a 59-second resend countdown. A six-character code, the
 * keyboard's done action or the confirm button each send the code and the new phone to the
 * presenter. The refresh icon, shown when the countdown ends, requests a fresh code, and
 * showConfirm restarts the countdown on success. An accepted code sends the user on to
 * MainActivity.
 */
package uz.paycom.merchantcabinet.ui.settings.confirm

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import kotlinx.android.synthetic.main.fragment_settings_sms.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.extensions.onAfterTextChanged
import uz.paycom.merchantcabinet.core.entity.Verify
import uz.paycom.merchantcabinet.di.component.FragmentComponent
import uz.paycom.merchantcabinet.ui.common.CustomEditText
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithViewCache
import uz.paycom.merchantcabinet.ui.settings.SettingsActivity

class SmsCodeFragment : BaseDialogWithViewCache<ConfirmView, SmsCodePresenter>(), ConfirmView {

    /**
     * The unmasked number is what the server receives, as new_phone and as phone; phoneMask is
     * only displayed.
     */
    lateinit var phone: String
    lateinit var phoneMask: String
    lateinit var settingsActivity: SettingsActivity
    lateinit var refreshDrawable :VectorDrawableCompat
    private var countdownAnimator: ObjectAnimator? = null


    override val layoutId: Int
        get() = R.layout.fragment_settings_sms


    override fun injectDependencies(component: FragmentComponent) {
        component.injectSmsCodeFragment(this)
    }


    // Shows the loading layout and hides the form while a request is running.
    override fun showLoading(){

            loading_layout.visibility = View.VISIBLE
            fragment_sms_LnMain.visibility = View.GONE
    }

    /**
     * Called from setupViews with a placeholder Verify and by the presenter after a resend; either
     * way it restores the form and restarts the countdown.
     */
    override fun showConfirm(verify: Verify?) {

            loading_layout.visibility = View.GONE
            fragment_sms_LnMain.visibility = View.VISIBLE

            fragment_sms_tvPhone.text = "${getString(R.string.sent_phone_number_title)} ${verify?.phone}"
            settingsActivity.showKeyboard(fragment_sms_etCode)
            startCountdown()

    }

    /**
     * Called by the presenter once the server accepts the code.
     */
    override fun onPhoneChanged() {

            loading_layout.visibility = View.GONE
            fragment_sms_LnMain.visibility = View.VISIBLE
            settingsActivity.startActivityClearingTask(MainActivity::class.java, true)

    }

    /**
     * The presenter passes a null message on a thrown error, which falls back here to the generic
     * network error text.
     */
    override fun showError(message: String?) {

        loading_layout.visibility = View.GONE
        fragment_sms_LnMain.visibility = View.VISIBLE

        TopBar.create(
            settingsActivity.findViewById(android.R.id.content),
            message ?: getString(R.string.network_error_message)
        ).show()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be SettingsActivity, since the cast throws otherwise; the field is used
        // for the keyboard, the action bar and navigation.
        settingsActivity = context as SettingsActivity
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            settingsActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun setupViews() {
        setHasOptionsMenu(true)
        settingsActivity.supportActionBar?.setTitle(R.string.settings_phone_title)


        // Both argument keys must be present, since casting a missing value to String throws.
        phone = arguments?.getString("ARG_PHONE") as String
        phoneMask = arguments?.getString("ARG_PHONE_MASK") as String
        showConfirm(Verify(phoneMask,0,0))


        val codeView = fragment_sms_etCode
        codeView.onAfterTextChanged {
            // Submits as soon as six or more characters are present.
            if(it.length >= 6) {

                settingsActivity.hideKeyboard()
                presenter.confirmCode(hashMapOf("code" to codeView.text.toString(), "new_phone" to phone))

            }
        }

        codeView.setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_DONE) {

                settingsActivity.hideKeyboard()
                presenter.confirmCode(hashMapOf("code" to codeView.text.toString(), "new_phone" to phone))

                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }


        // Bounds are set here because setCompoundDrawables draws with the drawable's existing
        // bounds, unlike the intrinsic-bounds variant.
        refreshDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_sms_refresh, null) as VectorDrawableCompat
        refreshDrawable.setBounds(0, 0, refreshDrawable.intrinsicWidth, refreshDrawable.intrinsicHeight)

        fragment_sms_etCode.setDrawableClickListener(object : CustomEditText.OnDrawableClickListener{
            override fun onDrawableClick() {
                // The old timer is stopped before the request, since showConfirm starts a new one
                // on success.
                cancelCountdown()
                presenter.requestCode(mapOf("phone" to phone))

                // Emptying the field leaves it at zero characters, below six, so the text watcher
                // does not resubmit.
                fragment_sms_etCode.setText("")
                settingsActivity.showKeyboard(fragment_sms_etCode)
            }
        })


        fragment_sms_btnConfirm.setOnClickListener {
            settingsActivity.hideKeyboard()
            presenter.confirmCode(hashMapOf("code" to fragment_sms_etCode.text.toString(), "new_phone" to phone))
        }
    }


    protected fun cancelCountdown() {

        if (countdownAnimator != null) {
            // Listeners are removed first so that end() does not run onAnimationEnd and show the
            // refresh icon again while a new code is pending.
            countdownAnimator!!.removeAllListeners()
            countdownAnimator!!.end()
            countdownAnimator!!.cancel()
        }
    }


    // Runs the resend timer; once it ends, the refresh icon is shown in the code field.
    protected fun startCountdown() {
        // Hides the refresh icon for as long as the timer runs.
        fragment_sms_etCode?.setCompoundDrawables(null, null, null, null)
        fragment_sms_progress?.visibility = View.VISIBLE

        countdownAnimator = ObjectAnimator.ofInt(fragment_sms_progress, "progress", 0, 1000)
        countdownAnimator?.duration = 59000
        countdownAnimator?.addListener(object : TopBar.DefaultAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                fragment_sms_progress?.visibility = View.GONE
                fragment_sms_etCode?.setCompoundDrawables(null, null, refreshDrawable, null)
            }
        })
        countdownAnimator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
            // currentPlayTime is in milliseconds, so after 30500 ms the shown value is 30.
            fragment_sms_progress?.value = it.currentPlayTime / 1000
        })
        countdownAnimator?.start()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The bundle is expected to carry ARG_PHONE and ARG_PHONE_MASK, which setupViews reads.
         */
        fun newInstance(bundle: Bundle?): SmsCodeFragment {

            val fragment = SmsCodeFragment()
            fragment.arguments = bundle

            return fragment
        }

    }
}
