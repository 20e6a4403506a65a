/*
 * Hosts the SMS step of password restore. On open it asks the presenter to send a code, shows the
 * number the code went to, and passes the typed code to confirmCode. After a code is shown, a
 * 60-second countdown runs in sms_pbCircle. When the countdown ends, a refresh icon appears in the
 * input, and tapping the icon requests a new code. loading_layout and sms_LnMain swap visibility:
 * hideLoading shows the spinner, while showError and showCode bring the form back.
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
import uz.paycom.merchantcabinet.ui.pin.PinActivity
import uz.paycom.merchantcabinet.ui.start.StartActivity

/**
 * Otp restore access to the system
 * On screen user can confirm smsCode and requestSmsCode again
 * After entering smsCode, user will pass either {@link uz.paycom.merchantcabinet.ui.pin.PinActivity} or {@link uz.paycom.merchantcabinet.ui.main.MainActivity}.
 *
 */

class SmsRestoreActivity : BaseDialogWithPresenter<SmsView, SmsPresenter>(), SmsView {

    override val layoutId = R.layout.activity_sms


    /**
     * The refresh icon shown at the input's end once the countdown finishes; initViews creates it.
     */
    lateinit var refreshDrawable: VectorDrawableCompat

    /**
     * The current countdown; each startTimer call replaces it, and cancelTimer stops it.
     */
    private var timerAnimator: ObjectAnimator? = null

    override fun injectDependencies(component: ActivityComponent) {
        component.injectSmsRestore(this)
    }

    private var snackbar: TopBar? = null

    override fun hideLoading() {
        loading_layout.visibility = View.VISIBLE
        sms_LnMain.visibility = View.GONE
    }

    override fun initViews() {
        // The code request starts before the views are set up; its outcome arrives later through
        // showCode or showError.
        presenter.userForgot()

        setSupportActionBar(sms_toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        sms_etCode.onAfterTextChanged {
            // Each change that leaves six or more characters triggers a confirmCode call.
            if (it.length >= 6) {
                hideKeyboard()
                presenter.confirmCode(sms_etCode.text.toString())
            }
        }

        sms_etCode.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    hideKeyboard()
                    presenter.confirmCode(sms_etCode.text.toString())
                    true
                }
                else -> {
                    // Returning false lets the system handle every other editor action.
                    false
                }
            }
        }

        refreshDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_sms_refresh, null) as VectorDrawableCompat
        refreshDrawable.run {
            // setCompoundDrawables uses the drawable's own bounds, so they are set to the
            // intrinsic size once here.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }

        sms_etCode.setDrawableClickListener(object : CustomEditText.OnDrawableClickListener {

            override fun onDrawableClick() {
                // The old countdown is stopped first so it does not run alongside the one started
                // when the new code arrives.
                cancelTimer()
                presenter.userForgot()
                // Clearing the text leaves its length at 0, so the six-character auto-submit does
                // not fire.
                sms_etCode.setText("")
                showKeyboard(sms_etCode)
            }


        })

        sms_btnConfirm.setOnClickListener {
            hideKeyboard()
            presenter.confirmCode(sms_etCode.text.toString())
        }
    }

    fun cancelTimer() {
        timerAnimator?.run {
            // The listeners are removed first so that end() does not run onAnimationEnd and put
            // the refresh icon back.
            removeAllListeners()
            end()
            cancel()
        }
    }

    override fun onPause() {
        super.onPause()

    }

    fun startTimer() {
        // The refresh icon is removed so it cannot be tapped while the countdown runs.
        sms_etCode.setCompoundDrawables(null, null, null, null)
        sms_pbCircle.visibility = View.VISIBLE
        timerAnimator = ObjectAnimator.ofInt(sms_pbCircle, "progress", 0, 0).apply {
            duration = 60 * 1000L
            addListener(object : TopBar.DefaultAnimatorListener() {

                override fun onAnimationEnd(animation: Animator) {
                    sms_pbCircle.visibility = View.GONE
                    sms_etCode.setCompoundDrawables(null, null, refreshDrawable, null)
                }
            })

            addUpdateListener {
                // Shows the remaining whole seconds: at 15500 ms played, (60000 - 15500) / 1000
                // gives 44 by Long division, shown as 44.0.
                sms_pbCircle.value = ((60 * 1000) - it.currentPlayTime).div(1000).toFloat()
            }
        }
        timerAnimator?.start()
    }


    override fun showError(error: String?) {
        loading_layout.visibility = View.GONE
        sms_LnMain.visibility = View.VISIBLE

        // A null message means the failure carried no server text, so the network error string is
        // shown instead.
        val message = error ?: getString(R.string.network_error_message)
        // The previous bar is dismissed so that at most one bar is on screen at a time.
        snackbar?.dismiss()
        val content = findViewById<View>(android.R.id.content)
        snackbar = TopBar.create(content, message)
        snackbar?.show()
    }

    override fun showCode(code: Code?) {
        loading_layout.visibility = View.GONE
        sms_LnMain.visibility = View.VISIBLE

        sms_tvPhone.text = "${getString(R.string.sent_phone_number_title)} ${code?.phone}"
        showKeyboard(sms_etCode)
        startTimer()
    }

    override fun openPin() {
        hideKeyboard()
        openActivity(PinActivity::class.java)
    }

    override fun openMain() {
        hideKeyboard()
        openActivity(MainActivity::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // A successful result from a launched screen restarts the flow with a fresh code
            // request.
            presenter.userForgot()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                goToStart()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        goToStart()
    }

    /**
     * Both the toolbar's up button and the back key lead here.
     */
    fun goToStart() {
        openActivity(StartActivity::class.java)
    }
}
