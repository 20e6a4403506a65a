/*
 * Fragment that only inflates the loading layout. BillMethodActivity puts it into its container
 * while a request is in progress.
 */
package uz.paycom.merchantcabinet.ui.billMethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import uz.paycom.merchantcabinet.R

class LoadingFragment: Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_loading, container, false)
    }

    companion object {
        /**
         * args is optional; the default null leaves the fragment with no arguments.
         */
        fun newInstance(args: Bundle? = null): LoadingFragment {
            return LoadingFragment().apply { arguments = args }
        }
    }
}
