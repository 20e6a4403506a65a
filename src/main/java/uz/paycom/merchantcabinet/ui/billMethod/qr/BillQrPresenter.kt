/*
 * Loads the saved receipt in the background, encodes a checkout link ending in its id as a QR code
 * and paints it into a bitmap for the QrView. The loading overlay is shown at once, and results
 * are posted to the main thread only while the view is still attached.
 */
package uz.paycom.merchantcabinet.ui.billMethod.qr

import android.graphics.Bitmap
import androidx.annotation.ColorInt
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import java.util.EnumMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class BillQrPresenter @Inject constructor(val receiptRepository: ReceiptsRepository) : BasePresenter<QrView>() {
    /**
     * Requested width and height, in pixels, of the encoded matrix.
     */
    private val qrSize = 256

    fun generateQr(@ColorInt colors: Array<Int>) {
        view.showLoading()

        GlobalScope.launch {
            // A saved receipt that is missing or can't be read shows the usual error.
            val receipt: ReceiptsResult? = try { receiptRepository.getSavedReceipt().await() } catch (e: Exception) { null }
            if (receipt == null) {
                GlobalScope.launch(Dispatchers.Main) { if (view.isViewAttached()) view.showError(null) }
                return@launch
            }
            val text = "https://checkout.shop.example/${receipt.id}"
            val hintMap: MutableMap<EncodeHintType, Any?> = EnumMap(EncodeHintType::class.java)
            hintMap[EncodeHintType.CHARACTER_SET] = "UTF-8"
            // A zero margin leaves no blank border around the code.
            hintMap[EncodeHintType.MARGIN] = 0
            val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, qrSize, qrSize, hintMap)
            // Set modules get the first color, empty ones the second
            val pixels = IntArray(matrix.width * matrix.height)
            // Fills row by row: row i, column j lands at i * width + j, e.g. row 2, column 5 of a
            // 256-wide matrix is index 517; matrix[j, i] reads column j of row i.
            for (i in 0 until matrix.height) {
                val offset = i * matrix.width
                for (j in 0 until matrix.width) {
                    pixels[offset + j] = if (matrix[j, i]) colors[0] else colors[1]
                }
            }
            val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_4444)
            bitmap.setPixels(pixels, 0, qrSize, 0, 0, matrix.width, matrix.height)
            GlobalScope.launch(Dispatchers.Main) {
                if (view.isViewAttached()) {
                    // The raw amount is passed on, and the view divides it by 100.
                    view.showSum(receipt.amount)

                    view.showQrCode(bitmap)
                }
            }
        }
    }
}
