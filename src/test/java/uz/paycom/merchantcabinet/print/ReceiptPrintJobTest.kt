/*
 * Checks receipt printing in two parts. The first is ReceiptPrintAdapter's layout step on an A7
 * page with no margins. The second is ReceiptBitmapRenderer's bitmap, measured by counting runs of
 * inked pixel rows. The receipt comes from fixed JSON in which only the state varies, so row
 * counts can differ only by lines that depend on the state. Native graphics mode lets the rendered
 * bitmap be drawn and its pixels read.
 */
package uz.paycom.merchantcabinet.print

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.CancellationSignal
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import uz.paycom.merchantcabinet.JobTest
import uz.paycom.merchantcabinet.core.entity.BusinessResult
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult

/** A receipt laid out for Android printing, and what its page holds. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReceiptPrintJobTest : JobTest() {

    val business = BusinessResult(true, "b1", null, "ООО «Choyxona»", "Choyxona", "legal", mutableSetOf())

    /**
     * Every field is fixed except state, so two receipts differ only in state.
     */
    fun receipt(state: Int): ReceiptsResult = Gson().fromJson(
        """{"id": "rc1", "amount": 2500000, "state": $state, "create_time": 1700000000000, "pay_time": 1700000600000,
            "cancel_time": 1700000900000, "mid": "900000001", "tid": "90000001", "stan": "000101", "air": "A1B2C3",
            "rrn": "000000101234", "card_number": "860049******1234", "account": [{"title": "Номер заказа", "value": "1001"}]}""",
        ReceiptsResult::class.java
    )

    /** The write step draws into PdfDocument, whose native engine Robolectric lacks: only the layout runs here. */
    @Test
    fun receiptIsLaidOutAsOnePage() {
        val adapter = ReceiptPrintAdapter(app, receipt(4), business)
        var info: PrintDocumentInfo? = null
        val attributes = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A7)
            .setResolution(PrintAttributes.Resolution("r", "r", 200, 200))
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()
        // The layout result arrives through the callback, so it is captured in info and awaited
        // before the checks.
        adapter.onLayout(null, attributes, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(i: PrintDocumentInfo, changed: Boolean) { info = i }
        }, Bundle())
        waitUntil("the layout") { info != null }
        assertEquals("rc1.pdf", info!!.name)
        assertEquals(1, info!!.pageCount)
    }

    /** Text rows of a rendered receipt: runs of pixel rows that hold ink. */
    fun textRows(b: Bitmap): Int {
        // Counts each change from a blank row to an inked one, with any pixel of nonzero alpha
        // counting as ink. For example, ink on rows 3 to 9 and 14 to 20 gives 2.
        var rows = 0
        var inked = false
        for (y in 0 until b.height) {
            val ink = (0 until b.width).any { x -> Color.alpha(b.getPixel(x, y)) != 0 }
            if (ink && !inked) rows++
            inked = ink
        }
        return rows
    }

    @Test
    fun payAndCancelTimesAreOnlyOnTheirReceipts() {
        val renderer = ReceiptBitmapRenderer(640, 800)
        val created = textRows(renderer.render(app, receipt(0), business))
        // business, merchant, terminal, operation, auth code, rrn, account, created, card, amount title, amount, state
        assertEquals(12, created)
        // States 4 and 50 each add exactly one row over state 0: the pay or the cancel time.
        assertEquals(created + 1, textRows(renderer.render(app, receipt(4), business)))
        assertEquals(created + 1, textRows(renderer.render(app, receipt(50), business)))
    }
}
