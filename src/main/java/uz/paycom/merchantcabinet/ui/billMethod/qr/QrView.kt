/*
 * Screen the QR presenter drives; isViewAttached guards its later showSum and showQrCode calls.
 */
package uz.paycom.merchantcabinet.ui.billMethod.qr

import android.graphics.Bitmap
import uz.paycom.merchantcabinet.ui.base.BaseView

interface QrView : BaseView {
    fun isViewAttached(): Boolean

    fun showSum(sum: Double)

    fun showQrCode(bmp: Bitmap)
}
