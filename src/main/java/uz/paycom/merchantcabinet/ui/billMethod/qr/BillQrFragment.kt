/*
 * Shows the saved receipt's QR code and amount in a dialog, acting as the QrView that
 * BillQrPresenter drives. Setup asks the presenter for a code in two theme colors, and the
 * presenter later calls back on the main thread with the sum and bitmap, or with an error.
 * onAttach caches the host activity, which supplies the colors and the root view for error
 * banners.
 */
package uz.paycom.merchantcabinet.ui.billMethod.qr

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.FormatUtils.formatAmount
import uz.paycom.merchantcabinet.di.component.FragmentComponent
import uz.paycom.merchantcabinet.ui.billMethod.BillMethodActivity
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithViewCache

class BillQrFragment : BaseDialogWithViewCache<QrView, BillQrPresenter>(), QrView {
    override val layoutId: Int = R.layout.fragment_bill_qr
    lateinit var billMethodActivity: BillMethodActivity

    override fun injectDependencies(component: FragmentComponent) {
        component.injectBillQrFragment(this)
    }

    override fun setupViews() {
        // Index 0 colors the set modules of the code and index 1 the empty ones;
        // billMethodActivity must already have been set by onAttach.
        presenter.generateQr(arrayOf(ContextCompat.getColor(billMethodActivity, R.color.colorQrFill), ContextCompat.getColor(billMethodActivity, R.color.colorPrimary)))
    }

    /**
     * isAdded turns false once the dialog is removed, so the presenter drops updates that arrive
     * late.
     */
    override fun isViewAttached(): Boolean = this.isAdded

    override fun showLoading() {
        requireView().findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.VISIBLE
    }

    override fun showError(message: String?) {
        requireView().findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.GONE
        // A null message falls back to the generic network error text.
        TopBar.create(billMethodActivity.findViewById(android.R.id.content), message ?: getString(R.string.network_error_message)).show()
    }

    override fun showSum(sum: Double) {
        // The raw receipt amount is divided by 100 here, e.g. 150000 is formatted from 1500.0.
        requireView().findViewById<TextView>(R.id.billQr_frag_amount_sum).text =
            "${formatAmount(sum / 100, true)} ${getString(R.string.currency_uzs)}"
    }

    override fun showQrCode(bmp: Bitmap) {
        requireView().findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.billQr_frag_qr_image).setImageBitmap(bmp)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails if the dialog is hosted by any other activity.
        billMethodActivity = activity as BillMethodActivity
    }

    companion object {
        fun newInstance(bundle: Bundle? = null) =
            BillQrFragment().apply {
                arguments = bundle
            }
    }
}
