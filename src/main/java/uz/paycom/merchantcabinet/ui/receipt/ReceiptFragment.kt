/*
 * Shows one payment receipt in a fragment that the presenter drives through the
 * ReceiptFragmentView callbacks, and passes the user's cancel, renew, reload, copy and print
 * actions back to the presenter. setupViews reads the clipboard service, builds the drawables and
 * wires the confirm and reject buttons, and it hands any receipt stored under "RECEIPT_KEY" in the
 * arguments to presenter.setReceipt. The presenter then answers through showLoading, showReceipt,
 * showError, onReceiptSaved or showPrintPreview, and showReceipt fills the layout through
 * showReceiptDetails. receiptActivity is set in onAttach, and both setupViews and every callback
 * depend on it. clipData is only set once showReceiptDetails has run, so the copy menu item relies
 * on that order.
 */
package uz.paycom.merchantcabinet.ui.receipt

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.print.PrintManager
import android.text.method.ScrollingMovementMethod
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.print.PrintHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.snackbar.Snackbar
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.config.FormatUtils
import uz.paycom.merchantcabinet.core.entity.AdaptiveState
import uz.paycom.merchantcabinet.core.entity.BusinessResult
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.di.component.FragmentComponent
import uz.paycom.merchantcabinet.print.ReceiptBitmapRenderer
import uz.paycom.merchantcabinet.print.ReceiptPrintAdapter
import uz.paycom.merchantcabinet.ui.billMethod.BillMethodActivity
import uz.paycom.merchantcabinet.ui.common.ArcBorderDrawable
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithViewCache
import uz.paycom.merchantcabinet.ui.receipt.adaptive.ReceiptAdaptiveActivity
import uz.paycom.merchantcabinet.ui.receipt.invoices.InvoiceAdapter

/**
 * Acts as its own view: the presenter type and the view interface are both bound here, and every
 * view method looks up its widgets through requireView() each time it runs.
 */
class ReceiptFragment : BaseDialogWithViewCache<ReceiptFragmentView, ReceiptFragmentPresenter>(), ReceiptFragmentView {
    override val layoutId: Int = R.layout.fragment_receipt

    /**
     * Assigned in onAttach by casting the host activity, so attaching this fragment to any
     * activity other than ReceiptActivity throws ClassCastException.
     */
    private lateinit var receiptActivity: ReceiptActivity

    /**
     * These two icons are read only in the pre-Lollipop branch of setupViews, where they are set
     * as the top drawables of the confirm and reject buttons.
     */
    private var rejectIcon: Drawable? = null
    private var successIcon: Drawable? = null

    /**
     * Created in setupViews and applied in showReceiptDetails as the adaptive icon background.
     * They are still null if details are shown before setupViews has run.
     */
    private var batchBackground: Drawable? = null
    private var chunkBackground: Drawable? = null

    override fun showLoading() {
        requireView().findViewById<RelativeLayout>(ViewIds.loading_layout).visibility = View.VISIBLE

    }

    /**
     * From KitKat on, the receipt goes to the system PrintManager through ReceiptPrintAdapter. On
     * older versions it is drawn into a bitmap and printed with PrintHelper. In both paths the
     * print job is named by the receipt id.
     */
    @SuppressLint("ObsoleteSdkInt")
    override fun showPrintPreview(receipt: ReceiptsResult, business: BusinessResult) {
        //Print After showing receipt
        // Get a PrintManager instance
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Get a print adapter instance
            val printManager = receiptActivity.getSystemService(Context.PRINT_SERVICE) as PrintManager
            printManager.print(receipt.id, ReceiptPrintAdapter(receiptActivity, receipt, business), null)
        } else {
            // The bitmap is printed scaled to fit the page, in portrait and in monochrome.
            val renderer = ReceiptBitmapRenderer(640, 480)
            val renderedBitmap = renderer.render(receiptActivity, receipt, business)

            // Call an Android API to print the rendered Bitmap
            val printHelper = PrintHelper(receiptActivity)
            printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
            printHelper.orientation = PrintHelper.ORIENTATION_PORTRAIT
            printHelper.colorMode = PrintHelper.COLOR_MODE_MONOCHROME
            printHelper.printBitmap(receipt.id, renderedBitmap)
        }
    }

    /**
     * Hides the loading overlay and fills every section of the main layout from the receipt. Rows
     * and buttons are shown or hidden according to the receipt's fields and its state.
     */
    override fun showReceiptDetails(receipt: ReceiptsResult) {
        requireView().findViewById<RelativeLayout>(ViewIds.loading_layout).visibility = View.GONE
        // filling fields
        requireView().findViewById<TextView>(ViewIds.receipt_tvDateCreated).text = FormatUtils.formatTimestamp(receipt.createTime, receiptActivity)
        // A receipt without a card number hides the whole card row instead of showing an empty
        // value.
        if (receipt.cardNumber != null) {
            val cardNumberStr = FormatUtils.formatCardNumber(receipt.cardNumber)
            requireView().findViewById<TextView>(ViewIds.receipt_tvCardNumber).text = cardNumberStr
        } else {
            requireView().findViewById<TableRow>(ViewIds.receipt_rowCardNumber).visibility = View.GONE
        }

        // The stored amount is divided by 100 before it is formatted; for example, 250000 is shown
        // as 2500 followed by the UZS currency string.
        val amount = receipt.amount / 100
        val amountStr = FormatUtils.formatAmount(amount, true) + " " + getString(R.string.currency_uzs)
        requireView().findViewById<TextView>(ViewIds.receipt_tvAmount).text = amountStr

        // The details link appears only when the account field has elements, and tapping it opens
        // a ReceiptDetailsSheet in the child fragment manager.
        if (FormatUtils.hasElements(receipt.account)) {
            requireView().findViewById<TextView>(ViewIds.tvDetails).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvDetails).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ReceiptDetailsSheet(receipt.account!!).show(childFragmentManager, null)
                }
            })
        }

        // The adaptive block is shown only when the receipt carries adaptive data. Tapping it
        // starts ReceiptAdaptiveActivity through the activity's task-clearing start method.
        receipt.adaptive?.let { adaptive ->
            requireView().findViewById<RelativeLayout>(ViewIds.receipt_layoutAdaptive).apply {
                visibility = View.VISIBLE
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        receiptActivity.startActivityClearingTask(ReceiptAdaptiveActivity::class.java, false)
                    }

                })
            }

            // BATCH shows the number of chunks in the count badge and uses the all-accent
            // background. CHUNK uses the background with the burgundy third colour. Any other type
            // leaves the icon as it was.
            when (adaptive.type) {
                AdaptiveState.BATCH -> {
                    requireView().findViewById<TextView>(ViewIds.receipt_tvAdaptiveCount).apply {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(ViewIds.receipt_tvAdaptiveCount).text = adaptive.chunks?.size.toString()

                    requireView().findViewById<TextView>(ViewIds.receipt_tvAdaptiveIcon).background = batchBackground
                }

                AdaptiveState.CHUNK -> {
                    requireView().findViewById<TextView>(ViewIds.receipt_tvAdaptiveIcon).background = chunkBackground
                }

                else -> {

                }
            }

        }


        // The receipt model applies its own state styling to the status text view.
        val stateTextView = requireView().findViewById<TextView>(ViewIds.receipt_tvStatus)
        receipt.applyStateStyle(receiptActivity, stateTextView)

        // adding description
        val details = receipt.description
        // The description is written only when it is non-empty. ScrollingMovementMethod lets long
        // text scroll inside the TextView.
        if (details != null && !details.isEmpty()) {
            requireView().findViewById<TextView>(ViewIds.receipt_tvDescriptionValue).text = receipt.description
            requireView().findViewById<TextView>(ViewIds.receipt_tvDescriptionValue).movementMethod = ScrollingMovementMethod()
        }

        // setting fields according receipt state
        when {
            // The first matching state wins, so a receipt that is both in the success state and in
            // the waiting state is handled as success.
            receipt.isSuccessState -> {
                // pay time
                requireView().findViewById<TableRow>(ViewIds.receipt_dateRow).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.receipt_tvDateTitle)
                        .setText(R.string.receipts_pay_time)
                requireView().findViewById<TextView>(ViewIds.receipt_tvDateValue)
                        .text = FormatUtils.formatTimestamp(receipt.payTime, receiptActivity)
                // receipt button
                requireView().findViewById<TextView>(ViewIds.receipt_action1_tv)
                        .setText(getString(R.string.receipts_to_cancel))

                requireView().findViewById<ImageView>(ViewIds.receipt_action1_iv)
                        .setImageDrawable(ContextCompat.getDrawable(receiptActivity, R.drawable.ic_cancel_payment))

                // Cancelling does not happen on this tap. It swaps the main layout for the
                // confirmation layout, and receipt_btnConfirm, wired in setupViews, then calls
                // presenter.cancelReceipt.
                requireView().findViewById<LinearLayout>(ViewIds.receipt_action1).setOnClickListener {
                    requireView().findViewById<RelativeLayout>(ViewIds.receipt_layoutMain).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(ViewIds.receipt_layoutConfirm).visibility = RelativeLayout.VISIBLE
                }
            }
            // A waiting receipt turns the first action into renew, which hands the receipt to
            // presenter.saveContinueReceipt. No date row is shown in this state.
            receipt.isWaitingState -> {
                requireView().findViewById<TextView>(ViewIds.receipt_action1_tv)
                        .setText(getString(R.string.receipts_to_renew))
                requireView().findViewById<ImageView>(ViewIds.receipt_action1_iv)
                        .setImageDrawable(ContextCompat.getDrawable(receiptActivity, R.drawable.ic_recovery))
                requireView().findViewById<LinearLayout>(ViewIds.receipt_action1)
                        .setOnClickListener { presenter.saveContinueReceipt(receipt) }
            }
            else -> {
                // cancel time
                requireView().findViewById<TableRow>(ViewIds.receipt_dateRow).visibility = View.VISIBLE
                // Every other state is treated as cancelled: it shows the cancel time, shows who
                // cancelled when it is known, and hides the first action button.
                requireView().findViewById<TextView>(ViewIds.receipt_tvDateTitle)
                        .setText(R.string.receipts_cancel_time)
                requireView().findViewById<TextView>(ViewIds.receipt_tvDateValue)
                        .text = FormatUtils.formatTimestamp(receipt.cancelTime, receiptActivity)
                // who canceled
                val initiator = receipt.refund?.initiator
                if (initiator != null) {
                    // The outer check means at least one field is non-null, so when fullName is
                    // null the phone must be present. For example, a name of A with a phone of B
                    // shows "A (B)", and a phone alone shows just the phone.
                    if (initiator.fullName != null || initiator.phone != null) {
                        val whoCanceledValue: String? = when {
                            initiator.fullName == null -> initiator.phone!!
                            initiator.phone == null -> initiator.fullName
                            else -> initiator.fullName + " (" + initiator.phone + ")"
                        }
                        requireView().findViewById<TextView>(ViewIds.receipt_tvCanceledByTitle)
                                .setText(R.string.who_canceled)
                        requireView().findViewById<TextView>(ViewIds.receipt_tvCanceledByValue)
                                .text = whoCanceledValue
                        requireView().findViewById<TableRow>(ViewIds.receipt_canceledByRow).visibility = View.VISIBLE
                    }
                }
                requireView().findViewById<LinearLayout>(ViewIds.receipt_action1).visibility = View.GONE

            }
        }

        // An error is shown under the status. A successful receipt shows it in the warning colour
        // with the cheque_success_error prefix and a 48dp bottom margin on the status. Any other
        // state shows the plain message with a 32dp margin.
        if (receipt.error != null) {
            // turning on error view

            requireView().findViewById<TextView>(ViewIds.receipt_errorRow_title).apply {
                visibility = View.VISIBLE
                text = receipt.error.message
            }

            val bottomMargin: Int
            bottomMargin = if (receipt.isSuccessState) {
                val successErrorMsg = getString(R.string.cheque_success_error) + "\n" + receipt.error.message

                requireView().findViewById<TextView>(ViewIds.receipt_errorRow_title).apply {
                    setTextColor(ContextCompat.getColor(receiptActivity, R.color.colorWarning))
                    text = successErrorMsg
                }
                FormatUtils.dpToPx(48f, receiptActivity)
            } else {
                FormatUtils.dpToPx(32f, receiptActivity)
            }
            // The layout params are set back on the view after the margin change so that the new
            // margin is applied.
            val lp = requireView().findViewById<TextView>(ViewIds.receipt_tvStatus).layoutParams as RelativeLayout.LayoutParams
            lp.setMargins(0, 0, 0, bottomMargin)
            requireView().findViewById<TextView>(ViewIds.receipt_tvStatus).layoutParams = lp
        }
        // Stores the receipt id as plain text labelled "id". The copy menu item puts this clip on
        // the clipboard.
        clipData = ClipData.newPlainText("id", receipt.id)

        // The second action asks the presenter to load the receipt again by its id.
        requireView().findViewById<LinearLayout>(ViewIds.receipt_action2).setOnClickListener { presenter.getReceiptById(receipt.id) }

        // The invoice list is made visible and given an adapter only when the metadata has a
        // non-empty list of invoice link recipients.
        receipt.meta?.let { meta ->
            meta.invoice_link_recipients?.let { recipients ->

                if (recipients.isNotEmpty()) {

                    requireView().findViewById<RecyclerView>(ViewIds.receipt_invoices).visibility = View.VISIBLE

                    requireView().findViewById<RecyclerView>(ViewIds.receipt_invoices).adapter = InvoiceAdapter(recipients)
                }

            }
        }



    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Everything after attach uses this reference for resources, system services and
        // navigation.
        receiptActivity = activity as ReceiptActivity
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.receipt_menu, menu)
    }

    /**
     * Copy places the clip stored by showReceiptDetails on the clipboard and shows an
     * accent-coloured snackbar. Home acts as a back press. In every case the result comes from the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.receipt_copy_item -> {
                clipBoard.setPrimaryClip(clipData)
                val copySnackbar = Snackbar.make(requireView().findViewById<RelativeLayout>(ViewIds.receipt_layoutMain),
                        R.string.cheque_copy_msg, Snackbar.LENGTH_SHORT)

                val snackBarView = copySnackbar.view
                snackBarView.setBackgroundColor(ContextCompat.getColor(receiptActivity, R.color.accent))
                copySnackbar.show()
            }
            android.R.id.home -> receiptActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Both are lateinit, so copying before showReceiptDetails, or before setupViews for the
     * clipboard, throws UninitializedPropertyAccessException.
     */
    protected lateinit var clipData: ClipData
    protected lateinit var clipBoard: ClipboardManager

    /**
     * Runs after onAttach, because it reads receiptActivity for the clipboard service and the
     * colours. The presenter only receives the receipt once the click handlers and the drawables
     * it will need are in place.
     */
    override fun setupViews() {
        setHasOptionsMenu(true)
        clipBoard = receiptActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        VectorDrawableCompat.create(resources, R.drawable.ic_waiting_cancel, null)
        VectorDrawableCompat.create(resources, R.drawable.ic_canceled_receipt, null)
        VectorDrawableCompat.create(resources, R.drawable.ic_waiting_pay, null)
        rejectIcon = VectorDrawableCompat.create(resources, R.drawable.ic_reject_white, null)
        successIcon = VectorDrawableCompat.create(resources, R.drawable.ic_successful_white, null)

        // backgrounds for the adaptive receipt icon
        batchBackground = ArcBorderDrawable(
                ContextCompat.getColor(receiptActivity, R.color.colorAccent),
                ContextCompat.getColor(receiptActivity, R.color.colorAccent),
                ContextCompat.getColor(receiptActivity, R.color.colorAccent),
                0f,
                ArcBorderDrawable.Edge.DIAGONAL)

        chunkBackground = ArcBorderDrawable(
                ContextCompat.getColor(receiptActivity, R.color.colorAccent),
                ContextCompat.getColor(receiptActivity, R.color.colorAccent),
                ContextCompat.getColor(receiptActivity, R.color.colorBurgundy),
                0f,
                ArcBorderDrawable.Edge.DIAGONAL)

        // if receipt is loaded from another activity
        if (arguments != null) {
            val receiptBundle = arguments!!
            val receipt = receiptBundle.getParcelable<ReceiptsResult>("RECEIPT_KEY")
            presenter.setReceipt(receipt)
        }
        // Confirm performs the cancel. Reject only restores the main layout and hides the
        // confirmation, so nothing is sent to the presenter.
        requireView().findViewById<TextView>(ViewIds.receipt_btnConfirm)
                .setOnClickListener { presenter.cancelReceipt() }

        requireView().findViewById<TextView>(ViewIds.receipt_btnReject)
                .setOnClickListener {
                    requireView().findViewById<RelativeLayout>(ViewIds.receipt_layoutMain).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(ViewIds.receipt_layoutConfirm).visibility = View.GONE
                }
        // From Lollipop on, the vector icons are set by resource id. Older versions get the
        // VectorDrawableCompat instances created above instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().findViewById<TextView>(ViewIds.receipt_btnConfirm).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_successful_white, 0, 0)
            requireView().findViewById<TextView>(ViewIds.receipt_btnReject).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_reject_white, 0, 0)
        } else {
            requireView().findViewById<TextView>(ViewIds.receipt_btnConfirm).setCompoundDrawablesWithIntrinsicBounds(null, successIcon, null, null)
            requireView().findViewById<TextView>(ViewIds.receipt_btnReject).setCompoundDrawablesWithIntrinsicBounds(null, rejectIcon, null, null)
        }
        // The invoice list grows with its content and lays out its rows vertically through a
        // LinearLayoutManager.
        requireView().findViewById<RecyclerView>(ViewIds.receipt_invoices).setHasFixedSize(false)

        requireView().apply {
            findViewById<RecyclerView>(ViewIds.receipt_invoices)
                    .layoutManager = LinearLayoutManager(activity)
        }
    }

    override fun injectDependencies(component: FragmentComponent) {
        component.injectReceiptFragment(this)
    }


    /**
     * Returns the screen to the main layout with the confirmation hidden, so a failed cancel shows
     * the receipt again. A null message falls back to the network error string, shown in a TopBar
     * on the activity's content view.
     */
    override fun showError(message: String?) {
        requireView().findViewById<RelativeLayout>(ViewIds.loading_layout).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(ViewIds.receipt_layoutMain).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(ViewIds.receipt_layoutConfirm).visibility = View.GONE
        val text = message ?: getString(R.string.network_error_message)
        val view = receiptActivity.findViewById<View>(android.R.id.content)
        val topBar = TopBar.create(view, text)
        topBar.show()

    }

    override fun hideLoading() {
        requireView().findViewById<RelativeLayout>(ViewIds.loading_layout).visibility = View.GONE

    }

    /**
     * Resets the overlay and the layout visibility first. A null receipt leaves the sections
     * empty.
     */
    override fun showReceipt(receipt: ReceiptsResult?) {
        requireView().findViewById<RelativeLayout>(ViewIds.loading_layout).visibility = View.GONE

        requireView().findViewById<RelativeLayout>(ViewIds.receipt_layoutMain).visibility = View.VISIBLE

        requireView().findViewById<RelativeLayout>(ViewIds.receipt_layoutConfirm).visibility = View.GONE
        if (receipt != null)
            showReceiptDetails(receipt)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the loading overlay and starts BillMethodActivity through the activity's task-clearing
     * start method.
     */
    override fun onReceiptSaved() {
        requireView().findViewById<RelativeLayout>(ViewIds.loading_layout).visibility = View.GONE


        receiptActivity.startActivityClearingTask(BillMethodActivity::class.java, false)
    }


    companion object {

        /**
         * The bundle is stored as-is and may be null. setupViews later reads the receipt from it
         * under the key "RECEIPT_KEY".
         */
        fun newInstance(args: Bundle?): ReceiptFragment {
            val receiptFragment = ReceiptFragment()
            receiptFragment.arguments = args
            return receiptFragment
        }
    }


}
