/*
 * Pages over a fixed list of receipts, one fragment per receipt. Each fragment gets its receipt in
 * a bundle under RECEIPT_KEY.
 */
package uz.paycom.merchantcabinet.ui.receipt

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult

class ReceiptPagerAdapter(fm: FragmentManager, private val receipts: List<ReceiptsResult>) :
    FragmentPagerAdapter(fm) {
    override fun getCount(): Int = receipts.size

    /**
     * The fragment manager calls this only for a position that has no fragment yet.
     */
    override fun getItem(position: Int): Fragment {
        return ReceiptFragment.newInstance(Bundle().apply {
            putParcelable("RECEIPT_KEY", receipts[position])
        })
    }
}
