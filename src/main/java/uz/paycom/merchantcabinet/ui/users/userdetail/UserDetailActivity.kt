/*
 * Shows one business user's details in a dialog-styled screen and lets the operator change that
 * user's role, lock or unlock them, remove them from the business, or open their cash-box
 * assignment. initViews reads the target user id from the intent and asks the presenter to load.
 * The presenter answers through showUserDetail, which caches the loaded result, the matching user
 * and their business entry in fields that the menu, the remove dialog and the lock toggle read
 * later. The menu's icon and visibility are refreshed through invalidateOptionsMenu once data
 * arrives. Editing controls are disabled when the shown user is the signed-in one.
 */
package uz.paycom.merchantcabinet.ui.users.userdetail

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import kotlinx.android.synthetic.main.activity_userdetail.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.FormatUtils
import uz.paycom.merchantcabinet.core.entity.BusinessRole
import uz.paycom.merchantcabinet.core.entity.BusinessUser
import uz.paycom.merchantcabinet.core.entity.BusinessUsers
import uz.paycom.merchantcabinet.core.entity.BusinessUsersResult
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.users.userdetail.cashbox.UserCashBoxActivity

class UserDetailActivity : BaseDialogWithPresenter<UserDetailView, UserDetailPresenter>(), UserDetailView {

    override val layoutId = R.layout.activity_userdetail

    /**
     * Id of the user to show, taken from the ARG_USER extra and matched against the ids in the
     * loaded users list.
     */
    private var argUserId: String? = ""
    /**
     * Id of the signed-in user as passed to showUserDetail; onPrepareOptionsMenu compares it with
     * selectedUserId to hide the block and remove actions for oneself.
     */
    private var currentUserId: String? = null

    private var selectedUserId: String? = null

    /**
     * Assigned in onPrepareOptionsMenu, and toggleBlockState sets its icon, so the menu must have
     * been prepared before a toggle.
     */
    lateinit var blockMenuItem: MenuItem

    /**
     * The user's membership entry in the business; its id is what the role, lock, unlock and
     * remove requests send, and its isLocked flag drives the lock icon.
     */
    private var businessUsers: BusinessUsers? = null

    private var businessUsersResult: BusinessUsersResult? = null

    private var businessUser: BusinessUser? = null

    override fun initViews() {
        setSupportActionBar(userDetail_toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        argUserId = intent.getStringExtra("ARG_USER")

        presenter.loadUserDetail()
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.injectUserDetail(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.user_block_item -> {
                toggleBlock()
                return true
            }
            R.id.user_remove_item -> {
                showRemoveUserDialog()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showRemoveUserDialog() {

        // Looks up the business whose id equals the entry's businessId; any missing piece falls
        // back to an empty string so the message still formats.
        val businessName =
            businessUsersResult?.businesses?.firstOrNull { it.id == businessUsers?.businessId }?.name ?: ""
        val userName = businessUser?.personal?.firstName ?: ""
        val phone = businessUser?.phone ?: ""

        val text: String = resources.getString(R.string.remove_user_from_business_msg, phone, userName, businessName)
        val title = resources.getString(R.string.remove_user_from_business_title)

        showAlert(title, text) {
            if (businessUsers != null) {
                // The request carries the membership entry id, while the user id and the display
                // strings are passed along for the result handed back later.
                presenter.removeUser(
                    mapOf("id" to businessUsers!!.id),
                    businessUsers!!.userId, businessName, userName, phone
                )
            }
        }
    }

    override fun showUserDetail(
        businessUsersResult: BusinessUsersResult,
        roles: List<BusinessRole>,
        currentUserId: String?
    ) {
        loading_layout.visibility = View.GONE
        this.businessUsersResult = businessUsersResult
        // The loaded list must contain a user with argUserId; otherwise the non-null assertion
        // throws.
        val user = businessUsersResult.users.firstOrNull { it.id == argUserId }!!
        selectedUserId = user.id

        if (user.personal.firstName != null && user.personal.lastName != null) {
            supportActionBar?.title = "${user.personal.firstName} ${user.personal.lastName}"
        } else {
            supportActionBar?.title = getString(R.string.no_name)
        }

        userDetail_tvStatus.setText(
            getString(if (user.isActive) R.string.user_active else R.string.user_not_active)
        )
        userDetail_tvPhone.text = user.phone

        val date = user.lastLoginAt
        if (date != null) {
            userDetail_tvLastLogin.text = FormatUtils.reformatDate(date, "dd MMMM hh:mm")
        } else {
            userDetail_tvLastLogin.setText(getString(R.string.information_unknown))
        }

        businessUser = businessUsersResult.users.firstOrNull { it.id == argUserId }

        // first throws when no business entry has this user's id, so the result must include one.
        businessUsers = businessUsersResult.businessUsers.first { it.userId == user.id }

        businessUsers?.let { users ->
            when {
                users.isAllMerchants -> {
                    userDetail_cashBoxes.text = getString(R.string.filter_reset_cashbox_label)
                }
                users.merchants.isEmpty() -> {
                    userDetail_cashBoxes.text = getString(R.string.errors_no_merchants_available)
                }
                else -> {

                    // Counts each id in the entry's merchants that also appears in the loaded
                    // merchants; for example, entry [a, b, c] with a and c loaded gives 2.
                    var amount = 0

                    for (merchant in users.merchants) {

                        for (merchantResult in businessUsersResult.merchants) {

                            if (merchantResult.id == merchant) {

                                amount += 1
                            }
                        }
                    }

                    userDetail_cashBoxes.text =
                        "${getString(R.string.available)} $amount ${getString(R.string.merchants_amount)}"
                }
            }

            // Picking a role moves the spinner and sends changeRole with the entry id and the
            // chosen role's id.
            val businessRoleSpinnerAdapter = BusinessRoleSpinnerAdapter(
                this@UserDetailActivity,
                roles,
                object : BusinessRoleSpinnerAdapter.OnRoleClickListener {
                    override fun onRoleSelected(position: Int) {

                        userDetail_spinner.setSelection(position)

                        presenter.changeRole(
                            mapOf(
                                "id" to users.id,
                                "role_id" to roles[position].id
                            )
                        )
                    }
                })
            userDetail_spinner.adapter = businessRoleSpinnerAdapter
        }

        // Preselects the spinner at the index of the user's current role within roles.
        val userRole = businessUsersResult.findRoleByUserId(user.id)
        val position = roles.indexOfFirst {
            it.id == userRole.id
        }
        userDetail_spinner.setSelection(position)

        // Rebuilds the menu so onPrepareOptionsMenu can apply the lock icon and visibility now
        // that businessUsers is set.
        invalidateOptionsMenu()

        userDetail_cashBoxes.setOnClickListener {
            // Hands the current entry to the presenter before opening the cash-box screen; a
            // RESULT_OK coming back triggers a reload in onActivityResult.
            presenter.saveUsers(businessUsers!!)
            startActivityForResultFaded(Intent(this, UserCashBoxActivity::class.java), REQ_USER_MERCHANTS_UPDATE)
        }

        this@UserDetailActivity.currentUserId = currentUserId
        // Users cannot edit their own role or cash boxes.
        if (currentUserId == user.id) {
            userDetail_spinner.isEnabled = false
            userDetail_cashBoxes.isEnabled = false
        }
    }

    override fun showError(msg: String?) {
        loading_layout.visibility = View.GONE
        TopBar.create(findViewById(android.R.id.content), msg ?: getString(R.string.network_error_message)).show()
    }

    override fun hideLoading() {
        loading_layout.visibility = View.VISIBLE
    }

    override fun toggleBlockState() {
        if (businessUsers == null)
            return
        // Flips the flag on the cached entry in place and swaps the icon to match.
        businessUsers!!.isLocked = !businessUsers!!.isLocked
        blockMenuItem.setIcon(if (businessUsers!!.isLocked) R.drawable.ic_lock else R.drawable.ic_unlock)
    }

    // The lock state is flipped locally first, then the matching request is sent
    fun toggleBlock() {
        // The local alias points at the same entry as the field, so it sees the flip made by
        // toggleBlockState.
        val businessUsers = businessUsers ?: return

        toggleBlockState()
        // The state is already flipped here: newly locked sends lockUser, newly unlocked sends
        // unlockUser.
        if (businessUsers.isLocked)
            presenter.lockUser(mapOf("id" to businessUsers.id))
        else
            presenter.unlockUser(mapOf("id" to businessUsers.id))
    }


    /**
     * Hands the removed user's id and display strings back to the caller with RESULT_OK and closes
     * the screen.
     */
    override fun finishWithResult(id: String, businessName: String, userName: String, phone: String) {
        val intent = Intent()
        intent.putExtra("id", id)
        intent.putExtra("business_name", businessName)
        intent.putExtra("user_name", userName)
        intent.putExtra("phone", phone)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.user_detail_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Items are taken by position: the first is the block toggle and the second is the remove
        // action.
        blockMenuItem = menu.getItem(0)
        val removeUserItem = menu.getItem(1)
        businessUsers?.let {
            blockMenuItem.setIcon(if (it.isLocked) R.drawable.ic_lock else R.drawable.ic_unlock)
        }
        // Both items are shown only for another user; before data loads both ids are null, so both
        // items stay hidden.
        blockMenuItem.isVisible = selectedUserId != currentUserId
        removeUserItem.isVisible = selectedUserId != currentUserId
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // RESULT_OK from the cash-box screen means the assignment may have changed, so the details
        // are reloaded.
        if (requestCode == REQ_USER_MERCHANTS_UPDATE && resultCode == Activity.RESULT_OK) {
            presenter.reloadUserDetail()
        }
    }

    companion object {
        private const val REQ_USER_MERCHANTS_UPDATE = 2222
    }
}
