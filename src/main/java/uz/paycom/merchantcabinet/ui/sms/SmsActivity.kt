/*
 * SMS code entry screen that asks the presenter for a code and lets the user submit it to activate
 * a session. The presenter reports back through showLoading, showError and showCode. showCode
 * starts a one-minute countdown, and when it ends, a refresh icon appears inside the input.
 * Tapping that icon stops the timer and requests a fresh code, which restarts the cycle. After a
 * successful activation, openPin or openMain picks the next screen from the mode read out of the
 * launching intent.
 */
package uz.paycom.merchantcabinet.ui.sms

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import kotlinx.android.synthetic.main.activity_sms.*

import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.extensions.onAfterTextChanged
import uz.paycom.merchantcabinet.core.entity.Code
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.common.CustomEditText
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.personal.PersonalActivity
import uz.paycom.merchantcabinet.ui.pin.PinActivity
import uz.paycom.merchantcabinet.ui.start.StartActivity

class SmsActivity : BaseDialogWithPresenter<SmsView, SmsPresenter>(), SmsView {

    /**
     * Read from the intent in initViews, so it must not be accessed before then.
     */
    lateinit var state: SmsMode
    private var animator: ObjectAnimator? = null
    private var messageBar: TopBar? = null

    lateinit var refreshDrawable: VectorDrawableCompat

    override val layoutId = R.layout.activity_sms

    override fun initViews() {
        presenter.requestCode()
        // The extra holds an enum ordinal: a missing extra gives ordinal 0, the first mode, and an
        // ordinal outside the enum's range throws.
        state = SmsMode.values()[intent.getIntExtra(stateKey, 0)]
        setSupportActionBar(sms_toolBar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        // Submit automatically once the full code has been typed
        sms_etCode.onAfterTextChanged {
            // A six-character code submits without a tap, so the Done key and the confirm button
            // are only needed for shorter input.
            if (it.length >= 6) {
                hideKeyboard()
                presenter.activateSession(mapOf("code" to sms_etCode.text.toString()))
            }
        }

        sms_etCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard()
                presenter.activateSession(mapOf("code" to sms_etCode.text.toString()))

                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        refreshDrawable =
            VectorDrawableCompat.create(resources, R.drawable.ic_sms_refresh, null) as VectorDrawableCompat
        // setCompoundDrawables uses the drawable's own bounds, so without this the refresh icon
        // would have zero size and not appear.
        refreshDrawable.setBounds(0, 0, refreshDrawable.intrinsicWidth, refreshDrawable.intrinsicHeight)
        sms_etCode.setDrawableClickListener(object : CustomEditText.OnDrawableClickListener {
            override fun onDrawableClick() {
                cancelTimer()
                presenter.requestCode()
                sms_etCode.setText("")
                showKeyboard(sms_etCode)
            }
        })

        sms_btnConfirm.setOnClickListener {
            hideKeyboard()
            presenter.activateSession(mapOf("code" to sms_etCode.text.toString()))
        }

    }


    override fun injectDependencies(component: ActivityComponent) {
        component.injectSms(this)
    }

    override fun showLoading() {
        loading_layout.visibility = View.VISIBLE
        sms_toolBar.visibility = View.GONE
        sms_LnMain.visibility = View.GONE
    }

    override fun showError(error: String?) {
        val message = error ?: getString(R.string.network_error_message)
        loading_layout.visibility = View.GONE
        sms_toolBar.visibility = View.VISIBLE
        sms_LnMain.visibility = View.VISIBLE
        // Dismissing the previous bar first keeps only one error message on screen when errors
        // arrive in a row.
        messageBar?.dismiss()
        messageBar = TopBar.create(findViewById(android.R.id.content), message)
        messageBar?.show()
    }

    override fun showCode(code: Code?) {
        loading_layout.visibility = View.GONE
        sms_toolBar.visibility = View.VISIBLE
        sms_LnMain.visibility = View.VISIBLE
        sms_tvPhone.text = getString(R.string.sent_phone_number_title) + " " + code?.phone
        showKeyboard(sms_etCode)
        startTimer()
    }


    // One-minute countdown; afterwards the refresh icon lets the user request a new code
    fun startTimer() {

        // Hides the refresh icon while the countdown runs, so a new code can only be requested
        // after the timer ends.
        sms_etCode.setCompoundDrawables(null, null, null, null)

        sms_pbCircle.visibility = View.VISIBLE

        // The animated property goes from 0 to 0, so the animator serves only as a 60-second clock
        // whose ticks drive the update listener.
        animator = ObjectAnimator.ofInt(sms_pbCircle, "progress", 0, 0).apply {
            duration = 60 * 1000
        }
        animator?.addListener(object : TopBar.DefaultAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                sms_pbCircle.visibility = View.GONE
                sms_etCode.setCompoundDrawables(null, null, refreshDrawable, null)
            }
        })
        animator?.addUpdateListener {
            // Shows the whole seconds left, using integer division: at 0 ms played it shows 60, at
            // 59,500 ms it shows 0.
            sms_pbCircle.value = (60 * 1000 - it.currentPlayTime) / 1000
        }
        animator?.start()
    }

    fun cancelTimer() {
        // Listeners are removed before end(), because end() would otherwise run onAnimationEnd and
        // put the refresh icon back.
        animator?.removeAllListeners()
        animator?.end()
        animator?.cancel()
    }

    override fun openPin() {
        hideKeyboard()
        // Any mode other than the two handled here makes no navigation.
        when (state) {
            SmsMode.REGISTER -> openActivity(PersonalActivity::class.java)
            SmsMode.ACTIVATION -> {
                if (presenter.isNeverShowPin()) {
                    openActivity(MainActivity::class.java)
                } else {
                    openActivity(PinActivity::class.java)
                }
            }
            else -> {
            }
        }
    }

    override fun openMain() {
        hideKeyboard()
        openActivity(MainActivity::class.java)
    }

    fun goBack() {
        openActivity(StartActivity::class.java)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the launched screen triggers a new code request; cancelled
        // results leave the screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            presenter.requestCode()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                goBack()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back leads to StartActivity, the same as the toolbar's up button, instead of the default
     * finish.
     */
    override fun onBackPressed() {
        goBack()
    }

    companion object {

        /**
         * Intent extra key for the SmsMode ordinal that initViews reads.
         */
        val stateKey = "STATE_KEY"
    }
}
