/*
 * Screen for choosing a business user's merchant cash boxes, either all at once with a master
 * switch or row by row. On start it loads the user and every cash box through the presenter,
 * builds one row per cash box and sets the first checks from the user's data. Row taps keep
 * selectedIds in step. The master switch and the save button send updates through the presenter,
 * which reports back through showLoading, showError and onSuccess.
 */
package uz.paycom.merchantcabinet.ui.users.userdetail.cashbox

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.view.View
import kotlinx.android.synthetic.main.activity_user_cashbox.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.common.CashBoxSelect
import uz.paycom.merchantcabinet.core.entity.BusinessUsers
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter

class UserCashBoxActivity : BaseDialogWithPresenter<CashBoxView, UserCashBoxPresenter>(),
    CashBoxView {
    override val layoutId: Int = R.layout.activity_user_cashbox

    private val cashBoxes = mutableListOf<CashBoxSelect>()

    lateinit var adapterUser: CashBoxAdapter

    override fun showError(message: String?) {
        loading_layout.visibility = View.GONE
        loading_tv.text = message ?: getString(R.string.network_error_message)
    }

    private fun showErrorInView(message: String) {
        userDetail_cashBox_recycle.visibility = View.GONE
        loading_tv.text = message
    }

    override fun initViews() {
        loading_layout.visibility = View.GONE

        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.cashbox_title)
        }

        val user = presenter.getBusinessUser() as BusinessUsers
        val cashbox = presenter.getAllCashBoxes().toTypedArray()

        if (cashbox.isEmpty()) {
            userDetail_cashBox_btnSave.isEnabled = false
            userDetail_cashBox_swAll.isEnabled = false
            showErrorInView(getString(R.string.no_available_cashboxes))
        }

        // Row i is built from cashbox[i], so the row listener can map a position straight back to
        // a cash box id. The flags passed here are overwritten, because every branch below calls
        // setAllChecked.
        cashbox.forEach { merchant ->
            cashBoxes.add(CashBoxSelect(merchant.cashboxName
                ?: merchant.name, true, false))
        }

        adapterUser = CashBoxAdapter(cashBoxes, object : CashBoxAdapter.OnItemCheckedListener {
            override fun onItemChecked(isChecked: Boolean, position: Int) {
                if (isChecked)
                    selectedIds.add(cashbox[position].id)
                else
                    selectedIds.remove(cashbox[position].id)

            }
        })

        userDetail_cashBox_recycle.adapter = adapterUser

        // The master switch is set before its listener is attached further down, so setting this
        // first state sends no request.
        if (user.isAllMerchants) {
            userDetail_cashBox_swAll.isChecked = true
            setAllChecked(IntArray(adapterUser.itemCount) { it }, false)
        } else if (user.merchants.isNotEmpty()) {
            userDetail_cashBox_swAll.isChecked = false

            val indexes = mutableListOf<Int>()
            // Example: cash box ids [a, b, c] and user merchants [c, a] give indexes [0, 2] and
            // selectedIds [a, c]. An id listed twice in user.merchants is added twice.
            cashbox.forEachIndexed { index, merchant ->
                user.merchants.forEach {
                    if (it == merchant.id) {
                        selectedIds.add(merchant.id)
                        indexes.add(index)
                    }
                }
            }

            setAllChecked(indexes.toIntArray(), true)
        } else {
            userDetail_cashBox_swAll.isChecked = false

            setAllChecked(null, true)
        }

        // Save marks the screen to close on success. If all cash boxes are selected or none exist,
        // nothing is sent and the screen closes at once; otherwise the checked ids are sent.
        userDetail_cashBox_btnSave.setOnClickListener {
            setFinishOnSuccess(true)

            if (userDetail_cashBox_swAll.isChecked || cashbox.isEmpty()) {
                onSuccess()
            } else {
                presenter.updateCashBoxes(user.id, selectedIds.toTypedArray())
            }
        }

        // Each toggle clears the row selection. When switched on, every row is checked and locked,
        // and the request carries no id list. When switched off, every row is unchecked and
        // unlocked, and an empty list is sent.
        userDetail_cashBox_swAll.setOnCheckedChangeListener { buttonView, isChecked ->
            selectedIds.clear()

            if (isChecked) {
                setAllChecked(IntArray(adapterUser.itemCount) { it }, false)
                presenter.updateCashBoxes(user.id, null)
            } else {
                setAllChecked(null, true)
                presenter.updateCashBoxes(user.id, arrayOf())
            }

        }
    }

    val selectedIds = mutableListOf<String>()

    /**
     * checkedRows holds row indexes to check, and null unchecks every row. isEnabled applies to all
     * rows. Example: with 3 rows and [0, 2], rows 0 and 2 end up checked.
     */
    private fun setAllChecked(checkedRows: IntArray?, isEnabled: Boolean) {
        if (checkedRows != null) {
            for (i in 0 until adapterUser.itemCount) {
                cashBoxes[i].isChecked = checkedRows.contains(i)
                cashBoxes[i].isEnabled = isEnabled
            }
        } else {
            for (i in 0 until adapterUser.itemCount) {
                cashBoxes[i].isChecked = false
                cashBoxes[i].isEnabled = isEnabled
            }
        }

        adapterUser.setCashBoxes(cashBoxes)
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.injectUserCashBox(this)
    }

    private var shouldFinish = false

    fun setFinishOnSuccess(finish: Boolean) {
        shouldFinish = finish
    }

    /**
     * Called by the presenter after an update succeeds, and directly by save. The screen closes
     * with RESULT_OK only after save has set shouldFinish; otherwise only the overlay is hidden.
     */
    override fun onSuccess() {
        loading_layout.visibility = View.GONE

        if (shouldFinish) {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    override fun showLoading() {
        loading_layout.visibility = View.VISIBLE

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
