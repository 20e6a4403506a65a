/*
 * Screen where the user picks how a created receipt is paid. A bottom navigation bar switches
 * between a QR fragment, a camera scan and an invoice fragment, and the presenter stores the
 * chosen position. A scanned code goes to presenter.receiptPay; its progress and outcome come back
 * through showLoading, showError and showSuccess, which swap the container fragment or open
 * BillResultActivity. A local broadcast receiver listens for "receiptPayAction" and opens the
 * result screen when the broadcast names the presenter's createdReceipt and reports success. The
 * receiver is a lateinit field built in initViews, so initViews has to run before onStart
 * registers it.
 */
package uz.paycom.merchantcabinet.ui.billMethod

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Camera
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import art.nipol.lineindicator.IndicatorView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.integration.android.IntentIntegrator
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.base.BaseActivity
import uz.paycom.merchantcabinet.ui.billMethod.qr.BillQrFragment
import uz.paycom.merchantcabinet.ui.billMethod.invoice.BillInvoiceFragment
import uz.paycom.merchantcabinet.ui.billResult.BillResultActivity
import uz.paycom.merchantcabinet.ui.common.TopBar

class BillMethodActivity: BaseActivity<BillMethodView, BillMethodPresenter>(), BillMethodView {
    override var layoutId: Int = R.layout.activity_bill_method
    /**
     * Created on the first scan and reused afterwards, so its settings are applied only once.
     */
    private var integrator: IntentIntegrator? = null
    /**
     * Built in initViews, registered in onStart, and unregistered in both onStart and onDestroy.
     */
    lateinit var receiver: BroadcastReceiver

    override fun injectDependencies(component: ActivityComponent) = component.injectBillMethod(this)

    override fun initViews() {
        setSupportActionBar(findViewById(ViewIds.billMethod_toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.payment_method_title)
        }

        // Stores the tapped item's order in the presenter, moves the indicator to order + 1 and
        // opens that method. Returning true only for orders 0 to 2 lets the bar select those
        // items.
        findViewById<BottomNavigationView>(ViewIds.billMethod_bottomNav).setOnNavigationItemSelectedListener {
            presenter.selectPaymentMethod(it.order)
            findViewById<IndicatorView>(ViewIds.billMethod_indicator).currentPosition = it.order + 1
            when(it.order) {
                0 -> { showPaymeGoFragment() }
                // The scan starts 300 ms later through a Handler bound to the current thread's
                // looper.
                1 -> { Handler().postDelayed( { startQrScan() }, 300) }
                2 -> { showInvoiceFragment() }
            }
            return@setOnNavigationItemSelectedListener (it.order in 0..2)
        }

        // The stored method is the item order saved by the listener: 0 is paymeGo, 2 is invoice,
        // anything else is QR pay.
        when(presenter.selectPaymentMethod()) {
            // Assigning selectedItemId goes through the selection listener set above, which opens
            // the restored method.
            0 -> { findViewById<BottomNavigationView>(ViewIds.billMethod_bottomNav)
                .selectedItemId = R.id.bill_bottom_action_paymeGo }

            2 -> { findViewById<BottomNavigationView>(ViewIds.billMethod_bottomNav)
                .selectedItemId = R.id.bill_bottom_action_invoice }

            else -> { findViewById<BottomNavigationView>(ViewIds.billMethod_bottomNav)
                .selectedItemId = R.id.bill_bottom_action_qrPay }

        }


        receiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                val result = presenter.createdReceipt
                val receiptID = intent.getStringExtra("receiptId")
                val receiptPayed = intent.getBooleanExtra("receiptSuccessful", false)

                // Only a successful payment of the receipt this presenter created opens the result
                // screen. Other receipt ids and failed payments are ignored.
                if(receiptID == result.id && receiptPayed) {
                    showSuccess(receiptPayed)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returns null when requestCode is not the scanner's request.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)

        // A null result (another request) or null contents (scan cancelled) both go to
        // showError(null), which shows QrInfoFragment without a message.
        if (result != null && result.contents != null) {
            presenter.receiptPay(result.contents)
        }
        else {
            showError(null)
        }
    }

    /**
     * Called from the navigation listener and from QrInfoFragment's button. The scanner uses the
     * back camera, does not lock orientation, reads only QR codes, and saves no image and plays no
     * beep.
     */
    fun startQrScan() {
        if (integrator == null) {
            integrator = IntentIntegrator(this)
            integrator?.apply {
                setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
                setOrientationLocked(false)
                setPrompt(getString(R.string.scan_qr_code_title))
                setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                setBarcodeImageEnabled(false)
                setBeepEnabled(false)
                initiateScan()
            }
        } else integrator?.initiateScan()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.bill_method_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.bill_method_share_action -> {
                Intent().apply {
                    action = Intent.ACTION_SEND
                    // The shared text is a checkout link ending in createdReceipt.id.
                    putExtra(Intent.EXTRA_TEXT, "https://checkout.merchant.example/${presenter.createdReceipt.id}")
                    type = "text/plain"
                    startActivity(Intent.createChooser(this, getString(R.string.share_action_title)))
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Both handled items return true; any other item returns the superclass result.
        return true
    }

    protected fun showInvoiceFragment() {
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(R.id.billMethod_container, BillInvoiceFragment.newInstance())
            .commit()
    }

    /**
     * Position 0 shows BillQrFragment in the container.
     */
    protected fun showPaymeGoFragment() {
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(R.id.billMethod_container, BillQrFragment.newInstance())
            .commit()
    }

    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter().apply {
            addAction("receiptPayAction")
        }
        // onStart runs again on each return (from the scanner too): the receiver is registered once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
    }

    /**
     * commitAllowingStateLoss lets presenter callbacks swap fragments after state is saved, where
     * commit() would throw.
     */
    override fun showLoading() {
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(R.id.billMethod_container, LoadingFragment.newInstance())
            .commitAllowingStateLoss()
    }

    /**
     * Sends the status flag and createdReceipt.id to BillResultActivity through
     * startActivityFaded.
     */
    override fun showSuccess(status: Boolean) {
        startActivityFaded(Intent(this, BillResultActivity::class.java).apply {
            putExtra("ARG_SUCCESS", status)
            putExtra("RECEIPT_ID", presenter.createdReceipt.id)
        })
    }

    /**
     * Falls back to QrInfoFragment, whose button starts a new scan.
     */
    override fun showError(message: String?) {
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(R.id.billMethod_container, QrInfoFragment.newInstance())
            .commitAllowingStateLoss()
        // The TopBar appears only for a non-null message.
        message?.let { TopBar.create(findViewById(android.R.id.content), message).show() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }
}
