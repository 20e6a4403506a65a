/*
 * Builds and submits an invoice form for one merchant. After initViews asks the presenter for
 * merchant data, showMerchant rebuilds the whole form inside bill_acLayout: one spinner or
 * validated text field per merchant account, then amount and description fields and a continue
 * button. Each text change runs validateInputs, which enables the button only when every text
 * account field is filled and matches its pattern and the amount is within the merchant's limits.
 * Pressing the button packs the inputs into a ReceiptsCreate for presenter.createReceipt, and
 * onReceiptCreated moves on to BillMethodActivity. The amount and description texts are kept
 * across recreation in the saved-state bundle and prefill the next form that is built.
 */
package uz.paycom.merchantcabinet.ui.bill

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.activity_bill.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.common.AccountValidator
import uz.paycom.merchantcabinet.core.entity.Account
import uz.paycom.merchantcabinet.core.entity.AccountOptions
import uz.paycom.merchantcabinet.core.entity.MerchantsResult
import uz.paycom.merchantcabinet.core.entity.ReceiptsCreate
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.config.DimenUtils
import uz.paycom.merchantcabinet.config.extensions.onAfterTextChanged as afterTextChanged
import uz.paycom.merchantcabinet.helpers.utils.amountInRange
import uz.paycom.merchantcabinet.helpers.utils.setEnabledWithAlpha
import uz.paycom.merchantcabinet.helpers.utils.toPx
import uz.paycom.merchantcabinet.watcher.AmountFormatWatcher
import uz.paycom.merchantcabinet.watcher.RegExWatcher
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.billMethod.BillMethodActivity
import uz.paycom.merchantcabinet.ui.common.SpinnerArrayAdapter
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.error.ErrorActivity

/**
 * Acts as the BillView for BillPresenter; the presenter calls back into showMerchant, showError,
 * showLoading and onReceiptCreated, and every path except showLoading hides loading_layout again.
 */
class BillActivity : BaseDialogWithPresenter<BillView, BillPresenter>(), BillView {

    /**
     * merchant list
     */
    private var merchantsResult: MerchantsResult? = null

    /**
     * account inputs of the invoice
     */
    private var accountValidators = mutableListOf<AccountValidator>()
    /**
     * Texts restored from the saved-state bundle; they are read only when showMerchant builds the
     * amount and description fields, to prefill them when non-empty.
     */
    private var amount: String? = null
    private var description: String? = null
    /**
     * These three are assigned only in showMerchant, so validateInputs, updateAmountState and the
     * click handler must not run before the first form is built.
     */
    lateinit var bill_btnContinue: Button
    lateinit var bill_tilDesc: TextInputLayout
    lateinit var bill_tilAmount: TextInputLayout

    /**
     * BaseDialogWithPresenter implementation
     */
    override val layoutId = R.layout.activity_bill

    override fun initViews() {
        // This activity content is scrollable
        // to change strictness of resizing for mainContainer
        // we need to change windowSoftInputMode programmatically
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        setSupportActionBar(activity_bill_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.invoice_make_invoice)

        // Starts the flow that ends in showMerchant on success or showError on failure.
        presenter.loadMerchants()
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.injectBill(this)
    }

    /**
     * BillView implementation
     */
    override fun showError(message: String?) {
        loading_layout.visibility = View.GONE
        // A message means a recoverable error: it is shown in a top bar and the merchant load is
        // retried, so this can lead to showMerchant rebuilding the form.
        if (message != null) {
            TopBar.create(findViewById(android.R.id.content), message).show()
            presenter.loadMerchants()
        } else {
            // Without a message the full-screen error activity is opened for a result with request
            // code 0.
            startActivityForResult(Intent(this, ErrorActivity::class.java), 0)

            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    override fun showMerchant(result: MerchantsResult?) {
        loading_layout.visibility = View.GONE

        // Clearing both the views and the validators lets showMerchant run again, as after a retry
        // from showError, without duplicating fields or keeping validators for views that are
        // gone.
        bill_acLayout.removeAllViews()
        accountValidators.clear()
        // Kept for the amount limits in updateAmountState and the merchant id in the receipt.
        merchantsResult = result

        // A null result or account list builds no account fields, but the amount, description and
        // button are still added below.
        for (account in result?.account.orEmpty()) {
            val accountValidator = AccountValidator(null, null, null)
            accountValidator.account = account
            // Accounts with options become a muted title, a spinner and a 1 dp divider; the
            // spinner is added to the layout inside createAccountSpinner, which places it between
            // the title and divider added here.
            if (account.options != null) {
                bill_acLayout.addView(TextView(this).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        setMargins(
                            DimenUtils.dpToPx(this@BillActivity, 28f + 8f),
                            DimenUtils.dpToPx(this@BillActivity, 12f),
                            DimenUtils.dpToPx(this@BillActivity, 28f + 8f),
                            0
                        )
                    }
                    setTextColor(ContextCompat.getColor(this@BillActivity, R.color.textMuted))
                    textSize = 12f
                    text = account.title
                })
                accountValidator.input = createAccountSpinner(account.options)
                accountValidators.add(accountValidator)

                bill_acLayout.addView(View(this).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1f.toPx(this@BillActivity)
                    ).apply {
                        setMargins(
                            DimenUtils.dpToPx(this@BillActivity, 28f + 8f),
                            DimenUtils.dpToPx(this@BillActivity, 4f),
                            DimenUtils.dpToPx(this@BillActivity, 28f + 8f),
                            0
                        )
                    }
                    background = ContextCompat.getDrawable(this@BillActivity, R.color.textMuted)
                })
            } else {
                // Accounts without options become a single-line text field hinted with the account
                // title.
                val editText = EditText(this).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    setSingleLine()
                }

                val inputLayout = TextInputLayout(this).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(
                            DimenUtils.dpToPx(this@BillActivity, 28f + 4f),
                            0,
                            DimenUtils.dpToPx(this@BillActivity, 28f + 4f),
                            0
                        )
                    }
                    hint = account.title
                    addView(editText)
                }
                accountValidators.add(accountValidator)
                accountValidator.input = inputLayout
                bill_acLayout.addView(inputLayout)

                //region Adding TextWatcher to disable/enable button dynamically
                account.validate?.let { regex ->
                    val regExWatcher =
                        RegExWatcher(regex, AccountInputCallback(inputLayout, account, accountValidator, this))
                    accountValidator.regex = regExWatcher
                    inputLayout.editText?.addTextChangedListener(regExWatcher)
                }
                // Every text account field re-runs the whole form check, so one field can change
                // the button state set by another.
                inputLayout.editText?.afterTextChanged {
                    validateInputs()
                }
                //endregion
            }
        }

        /*
            creating input for entering sum
         */
        bill_tilAmount = TextInputLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    DimenUtils.dpToPx(this@BillActivity, 28f + 4f),
                    0,
                    DimenUtils.dpToPx(this@BillActivity, 28f + 4f),
                    0
                )
            }
            hint = getString(R.string.expenditure_amount_title)
            addView(EditText(this@BillActivity).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                setSingleLine()
            })
        }.also { layout ->
            layout.editText?.apply {
                setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                // The formatter is attached before the restored amount is set, so the prefilled
                // text is formatted like typed text.
                addTextChangedListener(AmountFormatWatcher(getString(R.string.currency_uzs)))
                // Limits the formatted text, currency suffix included, to 21 characters.
                filters = arrayOf(InputFilter.LengthFilter(16 + 5))
                if (!amount.isNullOrEmpty()) setText(amount)
            }

            bill_acLayout.addView(layout)

            // This listener is attached only after the prefill, so setText above does not call
            // validateInputs before bill_btnContinue exists.
            layout.editText?.afterTextChanged {
                validateInputs()
            }
        }
        /*
            creating input for entering description
         */
        bill_tilDesc = TextInputLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            hint = getString(R.string.expenditure_desc_title)
            addView(EditText(this@BillActivity).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Unlike the amount field, the side margins here sit on the inner EditText
                    // rather than on the TextInputLayout.
                    setMargins(
                        DimenUtils.dpToPx(this@BillActivity, 28f + 4f),
                        0,
                        DimenUtils.dpToPx(this@BillActivity, 28f + 4f),
                        0
                    )
                }
                setSingleLine()
                if (!description.isNullOrEmpty()) setText(description)
            })
        }
        bill_acLayout.addView(bill_tilDesc)

        bill_btnContinue = Button(ContextThemeWrapper(this, R.style.ButtonPrimary), null, R.style.ButtonPrimary).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DimenUtils.dpToPx(this@BillActivity, 64f)
            ).apply {
                setMargins(
                    DimenUtils.dpToPx(this@BillActivity, 28f + 4f),
                    DimenUtils.dpToPx(this@BillActivity, 16f),
                    DimenUtils.dpToPx(this@BillActivity, 28f + 4f),
                    0
                )
            }
            // The button starts disabled and only validateInputs enables it.
            setEnabledWithAlpha(false)
            setText(R.string.next_button_label)
        }.also { button ->
            bill_acLayout.addView(button)

            button.setOnClickListener {
                // Keeps only digits and dots, so the formatter's spacing and currency text are
                // dropped; for example the digits and dot of "1 500.5" give "1500.5".
                val finalSum = (bill_tilAmount.editText?.text.toString()).replace(Regex("[^0-9.]"), "")

                // Text fields send their typed text and spinners the value of the selected option,
                // each under the account name, with the remaining Account fields blank or null;
                // inputs of neither kind are skipped by mapNotNull.
                val receipt = ReceiptsCreate(
                    account = accountValidators.mapNotNull { validator ->
                        val input = validator.input
                        when (input) {
                            is TextInputLayout -> {
                                Account(
                                    validator.account?.name ?: "",
                                    "",
                                    "",
                                    input.editText?.text.toString(),
                                    "",
                                    null
                                )
                            }
                            is AppCompatSpinner -> {
                                Account(
                                    validator.account?.name ?: "",
                                    "",
                                    "",
                                    (input.selectedItem as AccountOptions).value,
                                    "",
                                    null
                                )
                            }
                            else -> null
                        }
                    }.toTypedArray(),
                    amount = Math.round(finalSum.toDouble() * 100).toDouble(),
                    description = bill_tilDesc.editText?.text.toString(),
                    merchantId = merchantsResult?.id ?: ""
                )

                presenter.createReceipt(receipt)
            }
        }

        // forcing keyboard to be shown
        showKeyboard(bill_acLayout.getChildAt(0))
    }

    /**
     * The next screen is started first and the progress overlay is hidden 200 ms later on the main
     * thread, so this screen does not show the bare form while the switch happens.
     */
    override fun onReceiptCreated() {
        // redirecting user to next screen
        startActivityClearingTask(BillMethodActivity::class.java, false)

        // hiding progress with delay
        GlobalScope.launch(Dispatchers.Main) {
            delay(200)
            loading_layout.visibility = View.GONE
        }
    }

    override fun showLoading() {
        loading_layout.visibility = View.VISIBLE
    }

    /**
     * The toolbar's up arrow behaves like the back button and the event is consumed; other items
     * go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item)
        }
        onBackPressed()
        return true
    }


    /**
     * private functions
     */
    private fun createAccountSpinner(list: List<AccountOptions>): AppCompatSpinner {
        // The spinner adds itself to bill_acLayout and selects the first option, so an account
        // with options always sends a value without the user touching it.
        return AppCompatSpinner(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    DimenUtils.dpToPx(this@BillActivity, 28f),
                    DimenUtils.dpToPx(this@BillActivity, 4f),
                    DimenUtils.dpToPx(this@BillActivity, 28f),
                    0
                )
            }
            adapter = AccountOptionsAdapter(list)
            // The listener only re-applies the chosen position on the same spinner; spinner
            // changes do not call validateInputs.
            onItemSelectedListener = SpinnerSelectionListener(this)
            bill_acLayout.addView(this)
            setSelection(0)
        }
    }

    /**
     * Checks text account fields in order and stops at the first that is empty or fails its
     * pattern, leaving the button disabled. Each passing field enables the button and then lets
     * updateAmountState override it, so when all pass the amount alone decides. Example: with two
     * text fields, a valid first and an empty second, the button ends disabled whatever the amount
     * is. Spinner fields are ignored here.
     */
    private fun validateInputs() {
        val iterator = accountValidators.iterator()
        while (iterator.hasNext()) {
            val validator = iterator.next()
            val input = validator.input
            if (input is TextInputLayout) {
                // A field without a pattern counts as matching, so it only has to be non-empty.
                val matches = validator.regex?.getMatcher()?.matches() ?: true
                if (matches && input.editText?.text.toString().isNotEmpty()) {
                    bill_btnContinue.setEnabledWithAlpha(true)
                    updateAmountState()
                    continue
                }
                // an invalid account field disables the button
                bill_btnContinue.setEnabledWithAlpha(false)
                return
            }
        }
        // With no text account fields, only the amount decides the button state.
        if (accountValidators.none { it.input is TextInputLayout }) updateAmountState()
    }

    /**
     * Enables the button only for non-empty amount text that amountInRange accepts against the
     * merchant's min and max, with 0 passed for a missing limit.
     */
    private fun updateAmountState() {
        val string = bill_tilAmount.editText?.text.toString()
        val valid = when {
            string.isEmpty() -> false
            else -> amountInRange(string, merchantsResult?.amount?.min ?: 0, merchantsResult?.amount?.max ?: 0L)
        }
        bill_btnContinue.setEnabledWithAlpha(valid)
        // An accepted amount clears the field error and a rejected non-empty one sets it; empty
        // text disables the button without touching the error.
        if (valid) {
            bill_tilAmount.error = null
        } else if (string.isNotEmpty()) {
            bill_tilAmount.error = getString(R.string.account_amount_error)
        }
    }

    /**
     * Reads back the two texts written by onSaveInstanceState under the same keys; missing keys
     * give null, which showMerchant treats as no prefill.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        amount = savedInstanceState.get("AMOUNT") as String?
        description = savedInstanceState.get("DESCRIPTION") as String?
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Both texts are saved before super so the restore step finds them. Until showMerchant
        // builds the fields, the texts restored earlier (or none) are saved again.
        val built = ::bill_tilAmount.isInitialized
        savedInstanceState.putString("AMOUNT", if (built) bill_tilAmount.editText?.text.toString() else amount)
        savedInstanceState.putString("DESCRIPTION", if (built) bill_tilDesc.editText?.text.toString() else description)
        super.onSaveInstanceState(savedInstanceState)
    }

    //region Utils
    private class AccountInputCallback(
        private val layout: TextInputLayout,
        private val account: Account,
        validator: AccountValidator,
        private val activity: BillActivity
    ) : RegExWatcher.ResultCallback {
        /**
         * Shows the account's own error text when it has one, otherwise the generic input error,
         * and clears it when the pattern matches.
         */
        override fun onResult(valid: Boolean) {
            if (valid) {
                layout.error = null
            } else {
                layout.error = when {
                    account.error.isNullOrEmpty() -> activity.getString(R.string.account_input_error)
                    else -> account.error
                }
            }
        }
    }

    private class SpinnerSelectionListener(
        private val spinner: AppCompatSpinner
    ) : AdapterView.OnItemSelectedListener {

        override fun onNothingSelected(parent: AdapterView<*>?) {}

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            spinner.setSelection(position)
        }
    }


    private class AccountOptionsAdapter(
        private val list: List<AccountOptions>
    ) : SpinnerArrayAdapter<AccountOptions>(list.toTypedArray()) {
        /**
         * Builds a new drop-down row for each call from the item's title and does not reuse
         * convertView.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val text = items[position].title
            return (View.inflate(parent.context, R.layout.spinner_dropdown_item, null) as TextView).apply {
                this.text = text
            }
        }

        /**
         * Reuses convertView when given, else inflates the default item, and shows the selected
         * option's title in the closed spinner.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.default_spinner_item, parent, false)
            (view as TextView).text = items[position].title
            return view
        }
    }
    //endregion

    companion object
}
