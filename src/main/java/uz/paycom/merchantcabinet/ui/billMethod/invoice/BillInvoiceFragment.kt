/*
 * A dialog that sends a bill to a customer's phone number or email address. setupViews sets up one
 * contact field that switches between two modes. Phone mode uses a number filter and a formatting
 * watcher, and email mode checks the text against the email pattern. In either mode the Next
 * button is enabled only once the contact is complete. Next hands the contact to the presenter,
 * which reports back through showLoading, showError, showSum and showReceiptId. showReceiptId
 * opens the result screen with the contact and the receipt id.
 */
package uz.paycom.merchantcabinet.ui.billMethod.invoice

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.util.Patterns
import android.view.View
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import kotlinx.android.synthetic.main.fragment_bill_invoice.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.di.component.FragmentComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithViewCache
import uz.paycom.merchantcabinet.ui.billMethod.BillMethodActivity
import uz.paycom.merchantcabinet.ui.billResult.BillResultActivity
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.config.utils.formatAmount
import uz.paycom.merchantcabinet.config.extensions.onAfterTextChanged
import uz.paycom.merchantcabinet.input.PhoneNumberFilter
import uz.paycom.merchantcabinet.watcher.PhoneEntryWatcher

class BillInvoiceFragment : BaseDialogWithViewCache<InvoiceView, BillInvoicePresenter>(), InvoiceView {
    override val layoutId: Int = R.layout.fragment_bill_invoice

    /**
     * Set in onAttach by casting the host activity, so this fragment only works inside
     * BillMethodActivity. It is used for keyboard control, colours and navigation.
     */
    lateinit var billMethodActivity: BillMethodActivity
    /**
     * Created in setupViews and shared by both option handlers: phone mode attaches it and email
     * mode detaches it.
     */
    lateinit var phoneTextWatcher: PhoneEntryWatcher
    lateinit var drEmail: Drawable
    lateinit var drPhone: Drawable

    companion object Factory {
        /**
         * The bundle becomes the fragment's arguments unchanged, including when it is null.
         */
        fun newInstance(bundle: Bundle? = null): BillInvoiceFragment {
            return BillInvoiceFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        billMethodActivity = activity as BillMethodActivity
    }

    override fun setupViews() {
        // Asks the presenter for the amount, which comes back through showSum.
        presenter.showSum()
        val phonePrefix = getString(R.string.phone_prefix)

        // On a complete number, this hides the keyboard and enables Next with the accent tint.
        // Incomplete input disables Next and greys it again. Invalid input leaves the button as it
        // is.
        val phoneFormatListener = object : PhoneEntryWatcher.PhoneEntryListener {
            override fun onComplete(phone: String) {
                billMethodActivity.hideKeyboard()
                billInvoice_frag_fbNext.isEnabled = true
                billInvoice_frag_fbNext.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(billMethodActivity, R.color.colorAccent))
            }

            override fun onIncomplete() {
                billInvoice_frag_fbNext.isEnabled = false
                billInvoice_frag_fbNext.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(billMethodActivity, R.color.colorGray))
            }
            override fun onInvalid() {
            }
        }
        phoneTextWatcher = PhoneEntryWatcher(phonePrefix, phoneFormatListener)

        drEmail = VectorDrawableCompat.create(resources, R.drawable.ic_mail_white, null) as Drawable
        drPhone = VectorDrawableCompat.create(resources, R.drawable.ic_phone_accent, null) as Drawable
        // On Lollipop and newer the icons are set by resource id. Below that, the drawables made
        // just above are used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            billInvoice_frag_email.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mail_white, 0, 0, 0)
            billInvoice_frag_phone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone_accent, 0, 0, 0)
        } else {
            billInvoice_frag_email.setCompoundDrawablesWithIntrinsicBounds(drEmail, null, null, null)
            billInvoice_frag_phone.setCompoundDrawablesWithIntrinsicBounds(drPhone, null, null, null)
        }
        // Next starts disabled until one of the validators below enables it.
        billInvoice_frag_fbNext.isEnabled = false
        billInvoice_frag_fbNext.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(billMethodActivity, R.color.colorGray))

        billInvoice_frag_phone.setOnClickListener {
            // Dimming the unselected option to 0.3 alpha shows which contact type is active.
            billInvoice_frag_email.alpha = 0.3f
            billInvoice_frag_phone.alpha = 1f
            billMethodActivity.showKeyboard(billInvoice_frag_etContact)
            billInvoice_frag_etContact?.apply {
                filters = arrayOf<InputFilter>(PhoneNumberFilter())
                inputType = InputType.TYPE_CLASS_PHONE
                // Removed first, so a repeated tap leaves one phone watcher, which email removes.
                removeTextChangedListener(phoneTextWatcher)
                addTextChangedListener(phoneTextWatcher)
            }
            // Resetting the text to just the prefix discards any email that was typed. Posting
            // CaretToEnd moves the caret after the prefix once setText has been handled.
            billInvoice_frag_etContact?.setText(getString(R.string.phone_prefix))
            billInvoice_frag_tilContact.hint = getString(R.string.phone_input_label)
            billInvoice_frag_etContact?.let { it.post(CaretToEnd(it)) }
        }

        // Phone is the default mode. This runs the phone handler before the email handler has been
        // set.
        billInvoice_frag_phone.callOnClick()

        billInvoice_frag_email.setOnClickListener {
            billInvoice_frag_email.alpha = 1f
            billInvoice_frag_phone.alpha = 0.3f
            billMethodActivity.showKeyboard(billInvoice_frag_etContact)
            billInvoice_frag_etContact?.apply {
                // The text is cleared while the phone watcher is still attached, so the watcher
                // sees the empty text before it is removed. The phone filter is dropped too.
                setText("")
                filters = arrayOf()
                inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                removeTextChangedListener(phoneTextWatcher)
            }
            billInvoice_frag_tilContact.hint = getString(R.string.email)
            billInvoice_frag_etContact?.onAfterTextChanged {
                val contact = billInvoice_frag_etContact.text
                if (!contact.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(contact).matches()) {
                    billInvoice_frag_fbNext.isEnabled = true
                    billInvoice_frag_fbNext.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(billMethodActivity, R.color.colorAccent))
                } else {
                    billInvoice_frag_fbNext.isEnabled = false
                    billInvoice_frag_fbNext.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(billMethodActivity, R.color.colorGray))
                }
            }
        }
        // Opens the keyboard on the contact field as soon as the views are set up.
        billMethodActivity.showKeyboard(billInvoice_frag_etContact)

        billInvoice_frag_fbNext.setOnClickListener {
            billMethodActivity.hideKeyboard()
            // Strips '+' and spaces from a phone number, so "+1 23 45" is sent as "12345"; an email
            // is sent as typed.
            val contact = billInvoice_frag_etContact?.text.toString()
            // Phone mode is detected by the field's input type, which only the phone option sets
            // to TYPE_CLASS_PHONE.
            presenter.sendReceipt(if (billInvoice_frag_etContact?.inputType == InputType.TYPE_CLASS_PHONE) contact.replace("+", "").replace(" ", "") else contact)
        }
    }

    override fun injectDependencies(component: FragmentComponent) {
        component.injectBillInvoiceFragment(this)
    }

    override fun showError(message: String?) {
        // Hides the progress that showLoading showed, then posts the message on a top bar over the
        // activity content. A null message becomes the generic network error text.
        billInvoice_frag_progress.visibility = View.GONE
        val err = message ?: getString(R.string.network_error_message)
        val topBar = TopBar.create(billMethodActivity.findViewById(android.R.id.content), err)
        topBar.show()
    }

    override fun showSum(amount: Double) {
        // The ?. skips the update if the amount view is null.
        billInvoice_frag_amount?.text = "${amount.formatAmount()} ${getString(R.string.currency_uzs)}"
    }

    override fun showReceiptId(receiptId: String) {
        // The contact is read from the field as it is now, so a phone number keeps its '+' and
        // spaces here. This differs from the stripped value sent to the presenter.
        val intent = Intent(billMethodActivity, BillResultActivity::class.java)
        intent.putExtra("ARG_CONTACT", billInvoice_frag_etContact.text.toString())
        intent.putExtra("RECEIPT_ID", receiptId)
        billMethodActivity.openActivity(intent)
    }

    /**
     * Counts as attached only while the fragment is added to its activity.
     */
    override fun isViewAttached(): Boolean = this.isAdded

    override fun showLoading() {
        billInvoice_frag_progress.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
