/*
 * Drives the main merchant screen: a loading state first, then, once the presenter delivers
 * businesses, an account header with one profile per business, a navigation drawer, a merchant
 * spinner and a tabbed receipts pager. The selected business and merchant live in the presenter as
 * index-id pairs. This activity reads them on each load and writes them back when the header or
 * spinner changes. onResume reloads businesses unless the filter screen is open, so returning from
 * the filter only refreshes the current tab. Screens opened for a result report back through
 * onActivityResult, which reloads, refreshes or recreates the activity.
 */
package uz.paycom.merchantcabinet.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.mikepenz.materialdrawer.AccountHeader
import com.mikepenz.materialdrawer.AccountHeaderBuilder
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import kotlinx.android.synthetic.main.activity_main.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.utils.extensions.updateText
import uz.paycom.merchantcabinet.utils.update.AppUpdater
import uz.paycom.merchantcabinet.core.entity.BusinessFilter
import uz.paycom.merchantcabinet.core.entity.BusinessFind
import uz.paycom.merchantcabinet.core.entity.BusinessResult
import uz.paycom.merchantcabinet.core.entity.MerchantsResult
import uz.paycom.merchantcabinet.core.entity.ProxyUser
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.bill.BillActivity
import uz.paycom.merchantcabinet.ui.cashbox.CashBoxActivity
import uz.paycom.merchantcabinet.ui.empty.EmptyBusinessActivity
import uz.paycom.merchantcabinet.ui.error.ErrorActivity
import uz.paycom.merchantcabinet.ui.filter.FilterActivity
import uz.paycom.merchantcabinet.ui.lang.LangActivity
import uz.paycom.merchantcabinet.ui.history.ReceiptsPagerAdapter
import uz.paycom.merchantcabinet.ui.reports.ReportActivity
import uz.paycom.merchantcabinet.ui.settings.SettingsActivity
import uz.paycom.merchantcabinet.ui.users.UsersActivity

class MainActivity : BaseDialogWithPresenter<MainView, MainPresenter>(), MainView, MainStateHolder {

    /**
     * Set only by initDrawer and read null-safely everywhere, because it stays null until the
     * first business list has arrived.
     */
    var drawer: Drawer? = null
        private set
    /**
     * Built anew on each showBusinesses call; initDrawer casts it to non-null, so it must be built
     * before the drawer.
     */
    var accountHeader: AccountHeader? = null
    /**
     * Index-id pair copied from the presenter in showBusinesses; onProfileChanged compares its
     * index with the profile being switched to.
     */
    lateinit var business: Pair<Int, String>
    /**
     * Kept current by the tab listener in initViews so that selectCurrentTab can reselect the same
     * tab after a refresh.
     */
    var tabPosition: Int = 0
    /**
     * Set to true only when the filter screen is launched and to false by every other navigation,
     * so onResume can skip a full reload while filtering.
     */
    var filterOpen: Boolean = false
    /**
     * Pager page restored from the saved bundle; it is applied only when a profile change rebuilds
     * the pager adapter, and only if it is above 0.
     */
    private var viewPagerPosition: Int = 0
    private lateinit var hideButtonAnimation: Animation
    private lateinit var appearButtonAnimation: Animation
    override val layoutId: Int = R.layout.activity_main
    lateinit var updateManager: AppUpdater
    /**
     * Bundle handed to withSavedInstance on the drawer and account header, which are built later
     * than onCreate.
     */
    private var savedInstanceState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Kept for withSavedInstance when the drawer and its header are built after loading.
        this.savedInstanceState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    /**
     * Callback given to AppUpdater; once the user confirms, it drops the listener before
     * completing the update.
     */
    private fun onUpdateDownloaded() {
        val title = getString(R.string.flexible_update_title)
        val msg = getString(R.string.flexible_update_msg)
        showConfirmDialog(title, msg) {
            updateManager.unregisterListener()
            updateManager.completeUpdate()
        }
    }

    /**
     * Hides the app bar and continue button while loading; showBusinesses or showEmpty brings the
     * bar back with a slide-up.
     */
    override fun showLoading() {
        loading_layout.visibility = View.VISIBLE
        main_appbar.visibility = View.GONE
        main_btnContinue.visibility = View.GONE
    }

    /**
     * Counterpart of onRefreshed: it plays the show animation and makes the continue button
     * clickable again.
     */
    override fun clearState() {
        main_btnContinue.startAnimation(appearButtonAnimation)
        main_btnContinue.isClickable = true
    }

    /**
     * Needs accountHeader to be built already, since it is attached with a non-null cast;
     * showBusinesses builds it first.
     */
    protected fun initDrawer() {

        DrawerBuilder()
            .withActivity(this)
            .withToolbar(main_toolBar)
            .withDelayDrawerClickEvent(200)
            .withCloseOnClick(true)
            .withFireOnInitialOnClick(false)
            .withActionBarDrawerToggleAnimated(true)
            .withActionBarDrawerToggle(true)
            .withAccountHeader(accountHeader as AccountHeader, true)
            .addDrawerItems(
                PrimaryDrawerItem()
                    .withName(R.string.menu_main_item)
                    .withIcon(R.drawable.ic_home)
                    .withIdentifier(0)
                    .withSelectable(false)
                    .withTextColor(ContextCompat.getColor(this, R.color.colorPrimary)),
                PrimaryDrawerItem()
                    .withName(R.string.invoice_make_invoice)
                    .withIcon(R.drawable.ic_invoice)
                    .withIdentifier(1)
                    .withSelectable(false),
                PrimaryDrawerItem()
                    .withName(R.string.merchants)
                    .withIcon(R.drawable.ic_kassa)
                    .withIdentifier(2)
                    .withSelectable(false),
                PrimaryDrawerItem()
                    .withName(R.string.users)
                    .withIcon(R.drawable.ic_users)
                    .withIdentifier(3)
                    .withSelectable(false),
                PrimaryDrawerItem()
                    .withName(R.string.revices)
                    .withIcon(R.drawable.ic_report)
                    .withIdentifier(4)
                    .withSelectable(false)
            )
            .addStickyDrawerItems(
                PrimaryDrawerItem()
                    .withName(R.string.settings)
                    .withIcon(R.drawable.ic_settings)
                    .withIdentifier(7)
                    .withSelectable(false)
            )
            .addStickyDrawerItems(
                PrimaryDrawerItem()
                    .withName(R.string.menu_logout_item)
                    .withIcon(R.drawable.ic_exit)
                    .withIdentifier(8)
                    .withSelectable(false)
            )
            .withOnDrawerItemClickListener(object : Drawer.OnDrawerItemClickListener {
                // Every click resets filterOpen, closes the drawer and cancels pending presenter
                // requests before it navigates. Identifier 0 (main) has no branch, so it only
                // closes the drawer.
                override fun onItemClick(
                    view: View?,
                    position: Int,
                    drawerItem: IDrawerItem<*, *>
                ): Boolean {
                    filterOpen = false
                    drawer?.closeDrawer()
                    presenter.cancelRequests()
                    when (drawerItem.identifier) {
                        1L -> {
                            // Identifiers 1, 3, 4 and 7 open their screen through
                            // startActivityClearingTask; only settings passes true as the second
                            // argument.
                            startActivityClearingTask(BillActivity::class.java, false)
                        }
                        // The cashbox picker is the only drawer target opened for a result; its
                        // choice comes back under REQUEST_SELECT_CASHBOX.
                        2L -> startActivityForResult(
                            Intent(
                                this@MainActivity,
                                CashBoxActivity::class.java
                            ), REQUEST_SELECT_CASHBOX
                        )
                        3L -> {
                            startActivityClearingTask(UsersActivity::class.java, false)
                        }
                        4L -> {
                            startActivityClearingTask(ReportActivity::class.java, false)
                        }
                        7L -> {
                            startActivityClearingTask(SettingsActivity::class.java, true)
                        }
                        8L -> {
                            // Logout is sent to the presenter before the language screen is
                            // started.
                            presenter.logout(this@MainActivity)
                            startActivityClearingTask(LangActivity::class.java)
                        }
                    }

                    // Returning true reports the click as handled to the drawer library.
                    return true
                }
            })
            .withSavedInstance(savedInstanceState)
            .build().also {
                drawer = it
            }
    }

    /**
     * Asks the presenter to refresh, then reselects the remembered tab. Example: after a merchant
     * change with tabPosition 2, tab 2 is selected again.
     */
    protected fun selectCurrentTab() {
        presenter.refresh()
        val tab = main_tabs.getTabAt(tabPosition)
        tab?.select()
    }

    /**
     * When the list is empty, the spinner shows one placeholder entry with the no-cashboxes text.
     * The button and drawer updates are still checked against the original list, so with an empty
     * list lastIndex is -1 and they are skipped.
     */
    protected fun showMerchants(list: List<MerchantsResult>) {
        var result: List<MerchantsResult> = list
        if (result.isEmpty()) {
            result = listOf(MerchantsResult(getString(R.string.no_cashboxes_notification)))
        }
        val selected = presenter.selectedMerchant.first
        // Guards against a stored merchant index left over from a business with more cashboxes;
        // for example, index 3 with 2 merchants skips the label update.
        if (selected <= list.lastIndex) {
            main_btnContinue.updateText(list[selected].name)
            val item = drawer?.getDrawerItem(1) as? PrimaryDrawerItem
            item?.withDescription(list[selected].name)
            drawer?.adapter?.notifyAdapterDataSetChanged()
        }
        main_spr_toolBar.adapter = MerchantsSpinnerAdapter(this, result,
            object : MerchantsSpinnerAdapter.OnMerchantSelectedListener {
                // The isNotEmpty check keeps a tap on the placeholder entry from indexing into the
                // empty list.
                override fun onMerchantSelected(item: Int) {
                    filterOpen = false
                    if (list.isNotEmpty()) {
                        val it = list[item]
                        main_spr_toolBar.setSelection(item)
                        // The presenter stores the new index and id before the tab refresh, so the
                        // refresh works on the new merchant.
                        presenter.selectMerchant(item, it.id)
                        presenter.cancelRequests()
                        selectCurrentTab()
                        val drawerItem = drawer?.getDrawerItem(1) as? PrimaryDrawerItem
                        drawerItem?.withDescription(it.name)
                        drawer?.adapter?.notifyAdapterDataSetChanged()
                        main_btnContinue.updateText(it.name)
                    }
                }
            })
    }

    /**
     * Toggles between the pager with its tabs and continue button, and the empty-cashbox layout;
     * each view is set in both branches.
     */
    protected fun setContentVisible(isVisible: Boolean) {
        if (isVisible) {
            main_viewPager.visibility = View.VISIBLE
            main_tabs.visibility = View.VISIBLE
            main_emptyCashLayout.visibility = View.GONE
            main_btnContinue.visibility = View.VISIBLE
        } else {
            main_viewPager.visibility = View.GONE
            main_tabs.visibility = View.GONE
            main_emptyCashLayout.visibility = View.VISIBLE
            main_btnContinue.visibility = View.GONE
        }
    }

    /**
     * Launches EmptyBusinessActivity for a result; when it returns RESULT_OK, onActivityResult
     * loads the businesses again.
     */
    override fun showEmpty() {
        loading_layout.visibility = View.GONE
        main_btnContinue.visibility = View.GONE
        // The slide-up and toolbar fade run only on the first reveal, so repeated loads do not
        // animate again.
        if (main_appbar.visibility != View.VISIBLE) {
            val slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up)
            main_appbar.visibility = View.VISIBLE
            main_appbar.startAnimation(slideAnim)
            main_toolBar.animator.startFade(2000L, art.nipol.toolbar.FadeAnimator.FadeDirection.FADE_IN)
        }
        startActivityForResult(Intent(this, EmptyBusinessActivity::class.java), REQUEST_EMPTY)
    }

    /**
     * Builds the whole screen from a business list. It first settles the business and merchant
     * selection in the presenter, then builds the header, drawer and spinner, and finally
     * activates the selected profile. Activating that profile fires onProfileChanged, which is
     * where the pager adapter is created.
     */
    override fun showBusinesses(result: List<BusinessResult>) {
        business = presenter.selectedBusiness
        if (business.second.isEmpty()) {
            // A stored business index without an id gets the id of the business at that index.
            presenter.selectBusiness(business.first, result[business.first].id)
        }
        var selected = presenter.selectedMerchant
        // Falls back to the first business's cashboxes when the stored business index is past the
        // end of the list.
        var list = result[0].cashbox.toList()
        if (business.first <= result.lastIndex) {
            list = result[business.first].cashbox.toList()
        }
        if (selected.second.isEmpty() && list.isNotEmpty()) {
            // no merchant chosen yet: take the first one of the business
            presenter.selectMerchant(selected.first, list[0].id)
            selected = presenter.selectedMerchant
        }
        val builder = AccountHeaderBuilder()
            .withActivity(this)
            .withOnAccountHeaderListener(object : AccountHeader.OnAccountHeaderListener {
                // Profile identifiers are business indexes, so the identifier maps straight back
                // into result. The stored merchant index is kept only when switching to the same
                // business and that index still fits; otherwise merchant 0 is chosen. Example:
                // stored business 1 and merchant 2, switching to business 1 with 2 cashboxes
                // resets to merchant 0.
                override fun onProfileChanged(
                    view: View?,
                    profile: IProfile<*>,
                    current: Boolean
                ): Boolean {
                    filterOpen = false
                    val r = result[profile.identifier.toInt()]
                    val resultList = r.cashbox.toList()
                    showMerchants(resultList)
                    presenter.selectBusiness(profile.identifier.toInt(), r.id)
                    setContentVisible(resultList.isNotEmpty())
                    if (resultList.isNotEmpty()) {
                        if (business.first == profile.identifier.toInt()
                            && selected.first <= resultList.lastIndex
                        ) {
                            main_spr_toolBar.setSelection(selected.first, true)
                            presenter.selectMerchant(selected.first, selected.second)
                        } else {
                            main_spr_toolBar.setSelection(0, true)
                            presenter.selectMerchant(0, resultList[0].id)
                        }
                        presenter.cancelRequests()
                        // The adapter is rebuilt on every profile change so its pages show the
                        // newly selected business and merchant.
                        main_viewPager.adapter =
                            ReceiptsPagerAdapter(supportFragmentManager, this@MainActivity, this@MainActivity)
                        if (viewPagerPosition > 0) {
                            main_viewPager.setCurrentItem(viewPagerPosition, true)
                        }
                    }
                    return true
                }
            })
            .withSavedInstance(savedInstanceState)

        builder.withHeaderBackground(R.color.colorGrayBack)

        accountHeader = builder.build()

        // Each profile gets its list index as identifier; a business without a logo uses the
        // default account icon.
        result.forEachIndexed { index, businessResult ->
            val profile = ProfileDrawerItem()
            profile.withName(businessResult.name)
            profile.withEmail(businessResult.trade_mark)
            profile.withNameShown(true)
            profile.withIdentifier(index.toLong())
            businessResult.logo?.let { profile.withIcon(it) }
                ?: profile.withIcon(R.drawable.ic_account_circle_white)
            accountHeader?.addProfile(profile, index)
        }
        main_btnContinue.setOnClickListener {
            filterOpen = false
            presenter.cancelRequests()
            startActivityClearingTask(BillActivity::class.java, false)
        }
        // The drawer is built after the header because it attaches accountHeader.
        initDrawer()
        showMerchants(list)
        // Keeps up to four pages off screen on each side of the current one.
        main_viewPager.offscreenPageLimit = 4
        main_tabs.setupWithViewPager(main_viewPager)

        if (main_appbar.visibility != View.VISIBLE) {
            val slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up)
            main_appbar.visibility = View.VISIBLE
            main_appbar.startAnimation(slideAnim)
            main_toolBar.animator.startFade(2000L, art.nipol.toolbar.FadeAnimator.FadeDirection.FADE_IN)
        }
        setContentVisible(list.isNotEmpty())
        // Runs 10 ms later on the main looper, after the header and drawer are built. Passing true
        // fires onProfileChanged for the selected business.
        Handler().postDelayed({
            accountHeader?.setActiveProfile(business.first.toLong(), true)
        }, 10)
        loading_layout.visibility = View.GONE
    }

    /**
     * Hides the continue button and blocks clicks until clearState brings it back.
     */
    override fun onRefreshed() {
        main_btnContinue.startAnimation(hideButtonAnimation)
        main_btnContinue.isClickable = false
    }

    override fun showProxyUser(proxy: ProxyUser) {
        main_proxyUser_tv.visibility = View.VISIBLE
        main_proxyUser_tv.text = proxy.name
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Only RESULT_OK results act; a cancelled screen leaves everything as it is. onActivityResult
     * runs before onResume, whose reload still follows unless filterOpen is set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_EMPTY -> {
                    presenter.loadBusinesses(BusinessFind(BusinessFilter("", false)))
                }
                REQUEST_SELECT_CASHBOX -> {
                    // A missing extra becomes an empty string; recreate then rebuilds the screen
                    // around the new cashbox.
                    presenter.applyNewCashbox(data?.getStringExtra(CashBoxActivity.CASHBOX_ACTION_BID) ?: "",
                        data?.getStringExtra(CashBoxActivity.CASHBOX_ACTION_ID).orEmpty())
                    recreate()
                }
                // Returning from the filter only refreshes the current tab, because filterOpen
                // stops the onResume reload.
                REQUEST_FILTER -> selectCurrentTab()
                else -> presenter.loadBusinesses(BusinessFind(BusinessFilter("", false)))
            }
        }
    }

    /**
     * Back first closes an open drawer and only then leaves the activity; while no drawer has been
     * built yet, back does nothing.
     */
    override fun onBackPressed() {
        if (drawer != null) {
            if (drawer!!.isDrawerOpen) {
                drawer!!.closeDrawer()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.history_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending presenter requests once the activity is being destroyed.
        presenter.cancelRequests()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.history_menu_filter -> {
                // Set before launching, so the onResume that follows the filter screen skips the
                // full reload.
                filterOpen = true
                startActivityForResult(Intent(this, FilterActivity::class.java), REQUEST_FILTER)
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Refreshes the current tab when the activity comes back from the stopped state; onResume runs
     * next and may reload as well.
     */
    override fun onRestart() {
        super.onRestart()
        Log.i("AppLog", "onRestart")
        selectCurrentTab()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads back the page stored by onSaveInstanceState; a missing key gives 0, which leaves
        // the pager on its first page.
        viewPagerPosition = savedInstanceState.getInt(MainActivity.VIEW_PAGER_POSITION_KEY)
    }

    override fun onResume() {
        super.onResume()
        updateManager.onResume()
        // Unless the filter is open, each resume hides the pager and loads businesses with an
        // empty, false filter, and showBusinesses rebuilds the screen.
        if (!filterOpen) {
            Log.i("AppLog", "onResume")
            main_viewPager.visibility = View.GONE
            presenter.loadBusinesses(BusinessFind(BusinessFilter("", false)))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Drawer and header write their own state into the same bundle, which onCreate keeps for
        // withSavedInstance.
        outState.putInt(VIEW_PAGER_POSITION_KEY, main_viewPager.currentItem)
        drawer?.saveInstanceState(outState)
        accountHeader?.saveInstanceState(outState)
    }

    /**
     * Only logs the message; the error screen is opened for a result under REQUEST_ERROR.
     */
    override fun showError(s: String?) {
        Log.i("AppLog", "showError $s")
        startActivityForResult(Intent(this, ErrorActivity::class.java), REQUEST_ERROR)
    }

    /**
     * Sets up the toolbar with a menu icon and runs the presenter's start-up calls. It loads both
     * button animations before any refresh can use them, and tracks tab changes in tabPosition.
     */
    override fun initViews() {
        setSupportActionBar(main_toolBar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_menu)
        }
        presenter.run {
            updateLanguage()
            registerDeviceToken()
            clearCommonData()
            refreshPinState()
        }
        hideButtonAnimation = AnimationUtils.loadAnimation(application, R.anim.button_hide)
        appearButtonAnimation = AnimationUtils.loadAnimation(application, R.anim.button_show)
        main_tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tabPosition = tab.position
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        // The update check runs only on Lollipop and above; a finished download reaches
        // onUpdateDownloaded.
        updateManager = AppUpdater(this, ::onUpdateDownloaded)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            updateManager.checkForUpdate()
        }
    }

    companion object {

        private const val VIEW_PAGER_POSITION_KEY = "view_pager_position"
        private const val REQUEST_EMPTY = 0
        private const val REQUEST_FILTER = 1
        private const val REQUEST_SELECT_CASHBOX = 2
        private const val REQUEST_ERROR = 0
    }
}
