/*
 * Supplies the four receipt history tabs, each a ReceiptsHistoryFragment filtered by one state set
 * from ReceiptsResult, with titles from string resources listed in the same order as the tabs.
 */
package uz.paycom.merchantcabinet.ui.history

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.ui.main.MainStateHolder

class ReceiptsPagerAdapter(fm: FragmentManager, context: Context, private val scrollingListener: MainStateHolder) : FragmentStatePagerAdapter(fm) {
    private val titlesArray: Array<String> = arrayOf(context.getString(R.string.payments),
            context.getString(R.string.receipts_payment_paid),
            context.getString(R.string.receipts_payment_cancelled),
            context.getString(R.string.receipts_payment_unpaid))

    override fun getItem(i: Int): Fragment {

        // Position 0, and any position outside 1 to 3, gives the unfiltered tab.
        return when (i) {
            1 -> ReceiptsHistoryFragment.newInstance(ReceiptsResult.successStates, scrollingListener)
            2 -> ReceiptsHistoryFragment.newInstance(ReceiptsResult.cancelStates, scrollingListener)
            3 -> ReceiptsHistoryFragment.newInstance(ReceiptsResult.waitingStates, scrollingListener)
            else -> ReceiptsHistoryFragment.newInstance(null, scrollingListener)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Indexes the titles in getItem's order; a position outside 0 to 3 throws.
        return titlesArray[position]
    }

    /**
     * Must match the size of titlesArray.
     */
    override fun getCount(): Int = 4
}
