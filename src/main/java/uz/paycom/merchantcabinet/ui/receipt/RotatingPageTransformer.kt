/*
 * Tilts pages around the vertical axis as they swipe: position 1 gives -30 degrees, and the
 * centered page, at 0, stays flat.
 */
package uz.paycom.merchantcabinet.ui.receipt

import android.view.View
import androidx.viewpager.widget.ViewPager

class RotatingPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.rotationY = position * -30
    }
}
