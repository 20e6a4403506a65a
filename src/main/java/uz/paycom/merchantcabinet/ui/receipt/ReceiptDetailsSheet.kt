/*
 * Bottom sheet that lists a receipt's accounts as rows of names and values, and opens fully
 * expanded. onCreateDialog attaches the shared expand listener. onCreateView inflates the sheet
 * layout, and onViewCreated then wires the close icon and fills the accounts list.
 */
package uz.paycom.merchantcabinet.ui.receipt

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.core.entity.Account

/**
 * One row is added for each account, so an empty array shows no rows. The accounts travel in the
 * arguments, so the sheet the system re-creates without them still lists them.
 */
class ReceiptDetailsSheet() : BottomSheetDialogFragment() {
    constructor(accounts: Array<Account>) : this() {
        // Stored under the same key that the accounts getter reads.
        arguments = Bundle().apply { putParcelableArray("accounts", accounts) }
    }

    /**
     * Read again from the arguments on every access. It throws if the sheet was built through the
     * no-argument constructor with no arguments set.
     */
    private val accounts get() = requireArguments().getParcelableArray("accounts")!!.map { it as Account }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(ExpandOnShowListener)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.bottomsheet_receipt_details_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(ViewIds.closeIcon)
            .setOnClickListener {
                // Unlike a plain dismiss, this closes the sheet even after its state has been
                // saved.
                dismissAllowingStateLoss()
            }

        val inflater = LayoutInflater.from(context)
        for (account in accounts) {
            // Inflated against accountsRoot only for layout params and not attached; the row is
            // added to accountsList below.
            val layout = inflater.inflate(
                R.layout.item_receipt_account,
                view.findViewById<LinearLayout>(ViewIds.accountsRoot),
                false
            ) as LinearLayout
            val name = layout.findViewById<TextView>(R.id.tvName)
            val value = layout.findViewById<TextView>(R.id.tvValue)

            // Falls back to the account name when no title is set
            name.text = String.format("%s:", account.title ?: account.name)
            // For example, an account with no title and the name phone shows phone: and then its
            // value.
            value.text = account.value

            // Each row is appended, so rows keep the order of the accounts array.
            view.findViewById<LinearLayout>(ViewIds.accountsList).addView(layout)
        }
    }

    /**
     * Style used for the dialog this fragment creates.
     */
    override fun getTheme(): Int = R.style.BottomSheetDialog
}
