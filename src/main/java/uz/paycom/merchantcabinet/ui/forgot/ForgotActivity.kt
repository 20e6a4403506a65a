/*
 * Screen that starts password recovery: the user types a phone number, ForgotPresenter checks it,
 * and the confirm button appears only when the check reports the number as not free. The phone
 * field is seeded with a coloured prefix, limited by PhoneNumberFilter and watched by
 * PhoneEntryWatcher. Either the watcher's complete callback or the keyboard's Done action calls
 * verifyPhone. The presenter then calls showLoading, followed by either onCheckResult or
 * showError, and confirm opens NewPasswordActivity with the typed phone.
 */
package uz.paycom.merchantcabinet.ui.forgot

import android.content.Intent
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.input.PhoneNumberFilter
import uz.paycom.merchantcabinet.watcher.PhoneEntryWatcher

class ForgotActivity: BaseDialogWithPresenter<ForgotView, ForgotPresenter>(),  ForgotView {

    override val layoutId = R.layout.activity_forgot

    override fun injectDependencies(component: ActivityComponent) =
        component.injectForgot(this)

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds.forgot_toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }
        val phoneEditText = findViewById<TextInputEditText>(ViewIds.forgot_etPhone)
        // Replaces any input filters already on the field with a single PhoneNumberFilter.
        phoneEditText.filters = arrayOf(PhoneNumberFilter())
        phoneEditText.addTextChangedListener(
            PhoneEntryWatcher(
                getString(R.string.phone_prefix),
                object : PhoneEntryWatcher.PhoneEntryListener {
                    override fun onInvalid() {
                        // The error is set on the TextInputLayout and cleared again in
                        // onIncomplete below.
                        findViewById<TextInputLayout>(ViewIds.forgot_tilPhone).error =
                            getString(R.string.phone_number_incorrect)
                    }

                    override fun onComplete(phone: String) {
                        hideKeyboard()
                        // The watcher supplies the phone string, which is sent as the only map
                        // entry, under the key phone.
                        presenter.verifyPhone(mapOf(Pair("phone", phone)))
                    }

                    override fun onIncomplete() {
                        findViewById<TextInputLayout>(ViewIds.forgot_tilPhone).error = null
                    }
                }
            )
        )
        phoneEditText.setOnEditorActionListener { textView, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    hideKeyboard()
                    // Done verifies whatever is typed, complete or not, after removing plus signs
                    // and spaces, so +12 345 67 is sent as 1234567.
                    presenter.verifyPhone(mapOf(Pair("phone", textView.text.toString().replace("+","").replace(" ",""))))
                    true
                }
                else -> false
            }
        }
        val phoneBuilder = SpannableStringBuilder()
        val phonePrefix = SpannableString(getString(R.string.phone_prefix))
        val phonePrefixColor = ContextCompat.getColor(this, R.color.textMuted)
        // Colours characters 0 to 3 of the prefix with textMuted.
        phonePrefix.setSpan(ForegroundColorSpan(phonePrefixColor), 0, 4, 0)
        phoneBuilder.append(phonePrefix)
        findViewById<TextInputEditText>(ViewIds.forgot_etPhone)
            .setText(phoneBuilder, TextView.BufferType.SPANNABLE)
        // After setText, the cursor move is posted so it runs from the field's message queue once
        // the new text is in place.
        if (findViewById<TextInputEditText>(ViewIds.forgot_etPhone).text != null) {
            findViewById<TextInputEditText>(ViewIds.forgot_etPhone).post(CursorToEnd(findViewById<TextInputEditText>(ViewIds.forgot_etPhone).text as Editable, this))
        }
        showKeyboard(findViewById(ViewIds.forgot_etPhone))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow acts like the back button and consumes the event.
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showError(message: String?) {
        // A failed check hides both the spinner and the confirm button, then shows the message, or
        // the generic network text when the presenter passes null.
        findViewById<ProgressBar>(ViewIds.forgot_progress).visibility = View.GONE
        findViewById<Button>(ViewIds.forgot_btnConfirm).visibility = View.GONE
        TopBar.create(
            findViewById<View>(android.R.id.content),
            message ?: getString(R.string.network_error_message)
        ).show()
    }

    override fun showLoading() {
        findViewById<ProgressBar>(ViewIds.forgot_progress).visibility =View.VISIBLE
    }

    override fun onCheckResult(check: Boolean?) {
        findViewById<ProgressBar>(ViewIds.forgot_progress).visibility = View.GONE
        // When free is false, confirm is shown; when free is true, it is hidden.
        if(!(check as Boolean)) {
            findViewById<Button>(ViewIds.forgot_btnConfirm).visibility = View.VISIBLE
        }else {
            findViewById<Button>(ViewIds.forgot_btnConfirm).visibility = View.GONE
        }
        // A new listener is set on every result, replacing the previous one, and the raw field
        // text, prefix and spaces included, is passed on as ARG_PHONE.
        findViewById<Button>(ViewIds.forgot_btnConfirm).setOnClickListener {
            val intent = Intent(this, NewPasswordActivity::class.java)
            intent.putExtra("ARG_PHONE", findViewById<AppCompatEditText>(ViewIds.forgot_etPhone).text.toString())
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    // Puts the cursor behind the prefilled phone prefix
    private class CursorToEnd constructor(private val editable: Editable, private val activity: ForgotActivity) :
        Runnable {
    
        override fun run() {
            // Reads the length of the field's Editable when it runs, placing the cursor at the end
            // of the text.
            activity.findViewById<TextInputEditText>(ViewIds.forgot_etPhone).setSelection(editable.length)
        }
    }

}
