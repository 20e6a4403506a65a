/*
 * Drives the bill flow against the server. BillActivity builds the chosen cashbox's fields, and
 * creating a bill saves a receipt and opens BillMethodActivity, whose tabs show a QR, take a
 * scanned card or send an invoice. BillResultActivity then shows the outcome and prints the
 * receipt. Each test signs in and selects its business and cashbox through the app's own
 * presenters, so the screens read the same stored choice and cached businesses as in the app.
 * savedReceipt polls the stored receipt, billOf creates a bill through the screen, and idle
 * advances the main clock so that fragment switches take effect.
 */
package uz.paycom.merchantcabinet.bill

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.print.IPrintManager
import android.print.PrintManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.client.android.Intents
import io.paperdb.Paper
import io.reactivex.schedulers.Schedulers
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.runBlocking
import merchantstub.MerchantStubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.util.ReflectionHelpers
import uz.paycom.merchantcabinet.SignedInJobTest
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.BusinessFind
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.core.entity.ReceiptsState
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository
import uz.paycom.merchantcabinet.print.ReceiptPrintAdapter
import uz.paycom.merchantcabinet.ui.bill.BillActivity
import uz.paycom.merchantcabinet.ui.billMethod.BillMethodActivity
import uz.paycom.merchantcabinet.ui.billMethod.QrInfoFragment
import uz.paycom.merchantcabinet.ui.billResult.BillResultActivity
import uz.paycom.merchantcabinet.ui.error.ErrorActivity
import uz.paycom.merchantcabinet.ui.main.MainActivity

/** A bill of the owner's cashbox, its payment method and its result. */
class BillJobTest : SignedInJobTest() {

    /**
     * Spinners select as on a device, telling their listener of a changed selection only: by default
     * Robolectric tells it of every setSelection, which BillActivity's listener, selecting again, repeats endlessly.
     */
    @Before
    fun realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true") }

    /**
     * The property is cleared after each test so it does not carry over into other test classes
     * run in the same JVM.
     */
    @After
    fun defaultSpinners() { System.clearProperty("robolectric.useRealSpinnerSelection") }

    /** Signs the owner in (with the SMS activation) and picks the business and cashbox, as the app does. */
    private fun signIn(business: String, cashbox: String) {
        // Signs in without choosing a business, so the business and cashbox can be chosen below by
        // their ids.
        signIn(businessId = null)
        val main = MainActivity().also { app.applicationComponent.activityComponent().injectMain(it) }
        // Fetching the businesses blocking on an IO thread completes the load before the
        // selections; position 0 is passed along with each id.
        main.presenter.businessRepository.getBusinesses(BusinessFind()).subscribeOn(Schedulers.io()).blockingLast()
        main.presenter.selectBusiness(0, business)
        main.presenter.selectMerchant(0, cashbox)
        // The business list is cached in Paper in the background, and printing on the result
        // screen needs it (see the last test), so the test waits for it.
        waitUntil("the businesses cached") { Paper.book().contains(BusinessRepository.BusinessFindMethod) }
    }

    private fun openBill(): BillActivity {
        val bill = open(BillActivity::class.java)
        // The loading layout is hidden once the cashbox's fields are built, so fields() can be
        // read after this returns.
        waitUntil("the cashbox's fields") { bill.findViewById<View>(R.id.loading_layout).visibility == View.GONE }
        return bill
    }

    /**
     * The account fields are the children of bill_acLayout in order. For m1 the first is a
     * TextInputLayout; for m2 exactly one child is a spinner.
     */
    private fun BillActivity.fields(): List<View> =
        findViewById<LinearLayout>(R.id.bill_acLayout).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }

    private fun savedReceipt(done: (ReceiptsResult) -> Boolean = { true }): ReceiptsResult {
        var receipt: ReceiptsResult? = null
        waitUntil("the receipt saved") {
            // runBlocking waits for the stored receipt. A null receipt, or one failing done, keeps
            // polling until waitUntil's 15-second limit fails the test.
            receipt = runBlocking { ReceiptsRepository().getSavedReceipt().await() }
            receipt?.let(done) == true
        }
        return receipt!!
    }

    /** A bill of a cashbox without account fields, created on its screen. */
    private fun billOf(amount: String): ReceiptsResult {
        val bill = openBill()
        bill.bill_tilAmount.editText!!.setText(amount)
        bill.bill_btnContinue.performClick()
        // Continue opens the method screen only after the bill is created, so the saved receipt
        // can be read from here on.
        assertEquals(BillMethodActivity::class.java.name, nextScreen().component?.className)
        return savedReceipt()
    }

    /**
     * 300 ms of main-clock time lets fragment transactions and animations finish after a tab
     * change.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    @Test
    fun billIsCreatedFromTheAmountAndTheChosenOption() {
        signIn("b1", "m2")
        val bill = openBill()
        // Position 1 of the cashbox's option spinner becomes the account value "pickup" checked
        // below.
        bill.fields().filterIsInstance<AppCompatSpinner>().single().setSelection(1)
        bill.bill_tilAmount.editText!!.setText("19.99")
        bill.bill_tilDesc.editText!!.setText("plov")
        assertTrue(bill.bill_btnContinue.isEnabled)
        bill.bill_btnContinue.performClick()

        assertEquals(BillMethodActivity::class.java.name, nextScreen().component?.className)
        val receipt = savedReceipt()
        assertEquals("m2", receipt.merchant_id)
        // whole tiyin
        assertEquals(1999.0, receipt.amount, 0.0)
        assertEquals("plov", receipt.description)
        assertEquals("pickup", receipt.account!!.single { it.name == "service" }.value)
    }

    @Test
    fun amountIsFormattedAndKeptWithinTheCashboxLimits() {
        signIn("b1", "m1")
        val bill = openBill()
        (bill.fields()[0] as TextInputLayout).editText!!.setText("42")
        val amount = bill.bill_tilAmount
        // The third decimal is dropped, thousands are grouped with spaces and the currency suffix
        // is added. 1234567.89 is above the cashbox's maximum, so the error is set and continue is
        // disabled.
        amount.editText!!.setText("1234567.891")
        assertEquals("1 234 567.89 сум", amount.editText!!.text.toString())
        assertEquals(bill.getString(R.string.account_amount_error), amount.error)
        assertFalse(bill.bill_btnContinue.isEnabled)
        // 9.99 is below the minimum and 10 is the lowest amount accepted here. 100000 is still
        // within the maximum.
        amount.editText!!.setText("9.99")
        assertFalse(bill.bill_btnContinue.isEnabled)
        amount.editText!!.setText("10")
        assertNull(amount.error)
        assertTrue(bill.bill_btnContinue.isEnabled)
        amount.editText!!.setText("100000")
        assertTrue(bill.bill_btnContinue.isEnabled)
    }

    @Test
    fun accountFieldsAreCheckedAgainstTheirPattern() {
        signIn("b1", "m1")
        val bill = openBill()
        val order = bill.fields()[0] as TextInputLayout
        bill.bill_tilAmount.editText!!.setText("1500")
        // The order field is still empty, so continue stays disabled even with a valid amount.
        assertFalse(bill.bill_btnContinue.isEnabled)
        // The order number must match its pattern: "12a" fails with the field's error text, nine
        // digits are still rejected, and "42" passes.
        order.editText!!.setText("12a")
        assertEquals("Введите номер заказа", order.error)
        assertFalse(bill.bill_btnContinue.isEnabled)
        order.editText!!.setText("123456789")
        assertFalse(bill.bill_btnContinue.isEnabled)
        order.editText!!.setText("42")
        assertNull(order.error)
        assertTrue(bill.bill_btnContinue.isEnabled)
    }

    @Test
    fun billScreenIsTurnedAfterAFailedLoad() {
        // The port is kept so the restarted server answers at the address the app was already
        // given.
        val port = server.port()
        server.stop()
        val bill = Robolectric.buildActivity(BillActivity::class.java).setup()
        // With the server down, the bill screen's load fails and ErrorActivity is started.
        assertEquals(ErrorActivity::class.java.name, nextScreen().component?.className)
        server = MerchantStubServer.start(port)
        signIn("b1", "m1")
        // With the server back and a session present, recreating the same controller's activity
        // loads the fields again.
        bill.recreate()
        waitUntil("the cashbox's fields") { bill.get().fields().isNotEmpty() }
    }

    @Test
    fun qrIsShownSharedAndAScannedCardPaysTheReceipt() {
        signIn("b2", "m3")
        val receipt = billOf("2500")
        val method = open(BillMethodActivity::class.java)
        waitUntil("the QR code") { method.findViewById<ImageView>(R.id.billQr_frag_qr_image)?.drawable != null }
        // The QR image is a 256-pixel-wide bitmap, and the amount is shown with the same space
        // grouping and suffix as on the bill screen.
        assertEquals(256, (method.findViewById<ImageView>(R.id.billQr_frag_qr_image).drawable as BitmapDrawable).bitmap.width)
        assertEquals("2 500 сум", method.findViewById<TextView>(R.id.billQr_frag_amount_sum).text.toString())

        shadowOf(method).clickMenuItem(R.id.bill_method_share_action)
        // The share action starts a chooser; the shared intent sits in its EXTRA_INTENT, and its
        // text ends with the receipt id.
        val shared = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/${receipt.id}"))

        // Selecting the card tab starts the scanner. idle lets that start, so nextScreen returns
        // the scanner's intent, which is then answered with a scanned card number.
        method.findViewById<BottomNavigationView>(R.id.billMethod_bottomNav).selectedItemId = R.id.bill_bottom_action_qrPay
        idle()
        shadowOf(method).receiveResult(nextScreen(), Activity.RESULT_OK,
            Intent().putExtra(Intents.Scan.RESULT, "8600 1234 5678 9012"))
        val result = nextScreen()
        assertEquals(BillResultActivity::class.java.name, result.component?.className)
        assertTrue(result.getBooleanExtra("ARG_SUCCESS", false))
        assertEquals(receipt.id, result.getStringExtra("RECEIPT_ID"))
        // The stored receipt is polled until its state shows the payment succeeded; only the card
        // number's last four digits are checked.
        val paid = savedReceipt { it.state == ReceiptsState.PAYMENT_SUCCESSFUL }
        assertTrue(paid.cardNumber!!.endsWith("9012"))
    }

    @Test
    fun aPaymentOpensItsResultOnceAfterAReturnFromTheScanner() {
        signIn("b2", "m3")
        val receipt = billOf("1500")
        // The method screen goes through pause, stop, restart and resume, as after returning from
        // the scanner. One pay broadcast must then start the result screen exactly once, which the
        // null next intent confirms.
        Robolectric.buildActivity(BillMethodActivity::class.java).setup().pause().stop().restart().start().resume()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("receiptPayAction")
            .putExtra("receiptId", receipt.id).putExtra("receiptSuccessful", true))
        assertEquals(BillResultActivity::class.java.name, nextScreen().component?.className)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun methodsShowTheErrorWithoutASavedReceipt() {
        // With paymentMethod 2 and no saved receipt, the method screen opens on the invoice tab
        // and shows the network error message.
        prefs.paymentMethod = 2
        val method = open(BillMethodActivity::class.java)
        waitUntil("the invoice's error") { method.textView(app.getString(R.string.network_error_message)) != null }
        val contact = method.findViewById<EditText>(R.id.billInvoice_frag_etContact)
        "901234567".forEach { contact.append(it.toString()) }
        // Sending the invoice with no receipt must leave the screen usable for the tab switches
        // that follow.
        method.findViewById<View>(R.id.billInvoice_frag_fbNext).performClick()

        val nav = method.findViewById<BottomNavigationView>(R.id.billMethod_bottomNav)
        nav.selectedItemId = R.id.bill_bottom_action_paymeGo
        idle()
        // The QR tab hides its loading layout once its failed load has been handled.
        waitUntil("the QR's error") { method.findViewById<View>(R.id.loading_layout).visibility == View.GONE }
        nav.selectedItemId = R.id.bill_bottom_action_qrPay
        idle()
        shadowOf(method).receiveResult(nextScreen(), Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "8600 1234 5678 9012"))
        // A scanned card with no receipt to pay leaves the QR info fragment in the container
        // instead of opening a result.
        waitUntil("the scan's error") { method.supportFragmentManager.findFragmentById(R.id.billMethod_container) is QrInfoFragment }
    }

    @Test
    fun invoiceGoesOnlyToACompletePhoneOrAValidEmail() {
        signIn("b2", "m3")
        val receipt = billOf("1000")
        val method = open(BillMethodActivity::class.java)
        method.findViewById<BottomNavigationView>(R.id.billMethod_bottomNav).selectedItemId = R.id.bill_bottom_action_invoice
        idle()
        waitUntil("the invoice's amount") { method.findViewById<TextView>(R.id.billInvoice_frag_amount)?.text?.isNotEmpty() == true }
        val contact = method.findViewById<EditText>(R.id.billInvoice_frag_etContact)
        val next = method.findViewById<View>(R.id.billInvoice_frag_fbNext)
        // The phone field starts with the country prefix. Digits are appended one at a time so the
        // mask formats them as they are typed.
        assertEquals("+998 ", contact.text.toString())
        "9012345".forEach { contact.append(it.toString()) }
        // Seven digits leave the number short; two more complete it as "+998 90 123 45 67" and
        // enable sending.
        assertFalse(next.isEnabled)
        "67".forEach { contact.append(it.toString()) }
        assertEquals("+998 90 123 45 67", contact.text.toString())
        assertTrue(next.isEnabled)

        method.findViewById<View>(R.id.billInvoice_frag_email).performClick()
        // After the email option is chosen, "payer@" has no domain and is rejected, while a full
        // address enables sending.
        contact.setText("payer@")
        assertFalse(next.isEnabled)
        contact.setText("payer@example.uz")
        assertTrue(next.isEnabled)
        next.performClick()

        val result = nextScreen()
        assertEquals(BillResultActivity::class.java.name, result.component?.className)
        assertEquals("payer@example.uz", result.getStringExtra("ARG_CONTACT"))
        // The server's copy of the receipt lists the invoice's single recipient with the contact
        // exactly as entered.
        val sent = method.presenter.receiptRepository.getReceiptById(receipt.id).subscribeOn(Schedulers.io()).blockingFirst()
        assertEquals("payer@example.uz", sent.result!!.meta!!.invoice_link_recipients!!.single().contact)
    }

    @Test
    fun anEmailIsSentAsTypedAfterPhoneIsTappedAgain() {
        signIn("b2", "m3")
        val receipt = billOf("1000")
        prefs.paymentMethod = 2
        val method = open(BillMethodActivity::class.java)
        waitUntil("the invoice's amount") { method.findViewById<TextView>(R.id.billInvoice_frag_amount)?.text?.isNotEmpty() == true }
        val contact = method.findViewById<EditText>(R.id.billInvoice_frag_etContact)
        // Tapping phone and then email again must drop the phone mask, so the "+" typed inside the
        // email is kept.
        method.findViewById<View>(R.id.billInvoice_frag_phone).performClick()
        method.findViewById<View>(R.id.billInvoice_frag_email).performClick()
        "payer+bill@example.uz".forEach { contact.append(it.toString()) }
        assertEquals("payer+bill@example.uz", contact.text.toString())
        method.findViewById<View>(R.id.billInvoice_frag_fbNext).performClick()

        assertEquals(BillResultActivity::class.java.name, nextScreen().component?.className)
        val sent = method.presenter.receiptRepository.getReceiptById(receipt.id).subscribeOn(Schedulers.io()).blockingFirst()
        assertEquals("payer+bill@example.uz", sent.result!!.meta!!.invoice_link_recipients!!.single().contact)
    }

    @Test
    fun resultScreenShowsThePaymentAndPrintsTheReceipt() {
        signIn("b2", "m3")
        val receipt = billOf("3000")
        val screen = open(BillResultActivity::class.java, Intent(app, BillResultActivity::class.java)
            .putExtra("ARG_SUCCESS", true).putExtra("RECEIPT_ID", receipt.id))
        assertEquals(app.getString(R.string.payment_success_label_1), screen.findViewById<TextView>(R.id.billResult_payment_title).text)

        var job: Array<Any?>? = null
        // A proxy IPrintManager records the arguments of print and starts no real job.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IPrintManager::class.java)) { _, m, args ->
            if (m.name == "print") job = args
            null
        }
        var base: Context = screen
        // The shadow's service table belongs to the ContextImpl at the bottom of the
        // ContextWrapper chain, so the screen is unwrapped down to it.
        while (base is ContextWrapper) base = base.baseContext
        Shadow.extract<ShadowContextImpl>(base).setSystemService(Context.PRINT_SERVICE,
            PrintManager(screen, service as IPrintManager, 0, 0))
        screen.findViewById<View>(R.id.download_receipt).performClick()
        waitUntil("the print job") { job != null }
        // The job name passed to print is the receipt id. The second argument wraps the document
        // adapter, read by reflection, which is a ReceiptPrintAdapter.
        assertEquals(receipt.id, job!![0])
        assertTrue(ReflectionHelpers.getField<Any>(job!![1], "mDocumentAdapter") is ReceiptPrintAdapter)
    }

    @Test
    fun printingAReceiptTheServerCantGiveShowsItsError() {
        signIn("b2", "m3")
        // The server does not know the id "rc-none", so the receipt fetch for printing fails and
        // the server's message is shown in the error bar.
        val screen = open(BillResultActivity::class.java, Intent(app, BillResultActivity::class.java).putExtra("RECEIPT_ID", "rc-none"))
        screen.findViewById<View>(R.id.download_receipt).performClick()
        waitUntil("the error") { screen.findViewById<TextView>(R.id.tvText) != null }
        assertEquals("Не найдено", screen.findViewById<TextView>(R.id.tvText).text.toString())
    }

    @Test
    fun printingWithoutTheCachedBusinessShowsTheError() {
        signIn("b2", "m3")
        val receipt = billOf("3000")
        // Deleting the cached businesses leaves printing without the business data it reads, so
        // the network error message is shown instead of a print job.
        Paper.book().delete(BusinessRepository.BusinessFindMethod)
        val screen = open(BillResultActivity::class.java, Intent(app, BillResultActivity::class.java).putExtra("RECEIPT_ID", receipt.id))
        screen.findViewById<View>(R.id.download_receipt).performClick()
        waitUntil("the error") { screen.textView(app.getString(R.string.network_error_message)) != null }
    }
}
