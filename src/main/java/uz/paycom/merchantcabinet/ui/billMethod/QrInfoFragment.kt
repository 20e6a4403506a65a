/*
 * Fragment that BillMethodActivity.showError places in the container. Its single button starts a
 * new QR scan through that activity. The activity reference is stored in onAttach, which runs
 * before onViewCreated wires the button.
 */
package uz.paycom.merchantcabinet.ui.billMethod

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds

class QrInfoFragment: Fragment() {
    lateinit var billMethodActivity: BillMethodActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_qr_info, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if this fragment is attached to any activity other than
        // BillMethodActivity.
        billMethodActivity = (activity as BillMethodActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Inside onViewCreated, requireView() returns the same view as the view parameter.
        with(requireView()) {
            findViewById<Button>(ViewIds.qrInfo_scanButton).setOnClickListener {
                billMethodActivity.startQrScan()
            }
        }
    }

    companion object {
        fun newInstance(args: Bundle? = null): QrInfoFragment {
            return QrInfoFragment().apply { arguments = args }
        }
    }
}
