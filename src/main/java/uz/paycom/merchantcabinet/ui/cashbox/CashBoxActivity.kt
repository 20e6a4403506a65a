/*
 * Shows a searchable list of merchant statistics and hands the picked merchant's id and business
 * id back to the calling screen. initViews sets up the toolbar and list, then asks the presenter
 * for the unfiltered list. The presenter reports back through showLoading, showMerchants,
 * showEmpty, showError and showMerchantStatistics. Search text reaches loadCashBoxes from typing
 * in the SearchView, from collapsing it, and from ACTION_SEARCH intents. The query survives
 * recreation by being saved in the instance state and reapplied once the menu, and with it the
 * SearchView, exists again.
 */
package uz.paycom.merchantcabinet.ui.cashbox

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.common.GridDividerDecoration
import uz.paycom.merchantcabinet.ui.common.TopBar

class CashBoxActivity : BaseDialogWithPresenter<CashBoxView, CashBoxPresenter>(), CashBoxView {

    override val layoutId: Int = R.layout.activity_cashbox

    private lateinit var searchView: SearchView
    private lateinit var searchItem: MenuItem
    /**
     * Holds the text read back by onRestoreInstanceState until onCreateOptionsMenu reapplies it.
     * Null or empty means there is no search to restore.
     */
    private var searchQuery: String? = null
    /**
     * Replaced by a new adapter on every showMerchants call, so showMerchantStatistics only works
     * after the first list has arrived.
     */
    lateinit var adapter: CashboxAdapter

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.cashBox_toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.merchants)

        findViewById<RecyclerView>(R.id.cashBox_recycle).run {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(this@CashBoxActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(GridDividerDecoration(this@CashBoxActivity))
        }

        // An empty query asks for the full, unfiltered list. Collapsing the search field reloads
        // with the same value.
        presenter.loadCashBoxes("")
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.injectCashBox(this)
    }

    override fun showError(message: String?) {
        // The empty state hides both the list and the loading panel before the message appears. A
        // null message falls back to the generic network error text.
        showEmpty()
        val content: String = message ?: getString(R.string.network_error_message)

        TopBar.create(findViewById(android.R.id.content), content).show()
    }

    override fun showEmpty() {
        findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<RecyclerView>(R.id.cashBox_recycle).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.cashBox_empty).visibility = View.VISIBLE
    }

    override fun showMerchants(merchants: List<MerchantStatistics>) {
        findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.cashBox_empty).visibility = View.GONE
        findViewById<RecyclerView>(R.id.cashBox_recycle).visibility = View.VISIBLE
        // The click handler looks up the merchant by position in the merchants parameter, not in
        // the adapter's mutable copy.
        adapter = CashboxAdapter(merchants.toMutableList(), object : CashboxAdapter.OnCashboxClickListener {
            override fun onItemClick(position: Int) {
                val data = Intent()
                data.putExtra(CASHBOX_ACTION_ID, merchants[position].merchant.id)
                data.putExtra(CASHBOX_ACTION_BID, merchants[position].merchant.business_id)
                // The caller reads the result from the extras stored under CASHBOX_ACTION_ID and
                // CASHBOX_ACTION_BID.
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            override fun onDetailsClick(cashboxId: String) {
                // The result arrives later in showMerchantStatistics, which updates that one row
                // through the adapter instead of rebuilding the list.
                presenter.loadStatistic(cashboxId)
            }
        })
        findViewById<RecyclerView>(R.id.cashBox_recycle).adapter = adapter
    }

    override fun showMerchantStatistics(merchant: MerchantStatistics) {
        adapter.updateItem(merchant)
    }

    /**
     * Only reveals the loading overlay. The list and the empty view keep their state until one of
     * the other show methods hides the overlay again.
     */
    override fun showLoading() {
        findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.cashbox_menu, menu)

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

        searchItem = menu.findItem(R.id.cashbox_item_search)

        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                presenter.loadCashBoxes("")
                return true
            }
        })

        searchView = searchItem.actionView as SearchView
        searchView.run {
            setSearchableInfo(searchManager.getSearchableInfo(componentName))
            // Lets the expanded search field use the full width of the toolbar.
            maxWidth = Int.MAX_VALUE
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submission to SearchView's default handling. With
                // searchable info set, that default sends an ACTION_SEARCH intent, which arrives
                // in onNewIntent.
                override fun onQueryTextSubmit(s: String): Boolean = false

                override fun onQueryTextChange(newText: String): Boolean {
                    // Each text change, including clearing the field, triggers a fresh load with
                    // the current text.
                    presenter.loadCashBoxes(newText)
                    return false
                }
            })
        }

        // Restore the search query saved before recreation
        if (searchQuery != null && searchQuery!!.isNotEmpty()) {
            searchItem.expandActionView()
            // The field is expanded first so the query has somewhere visible to appear. Setting
            // the text fires onQueryTextChange, which reloads with the restored filter, and
            // clearFocus keeps the keyboard closed.
            searchView.setQuery(searchQuery, true)
            searchView.clearFocus()
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> run {
                onBackPressed()
                // This return exits onOptionsItemSelected directly, so the up arrow acts exactly
                // like the back button.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null && Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            searchView.setQuery(query, false)
            // A missing query becomes an empty string, which loads the full list.
            presenter.loadCashBoxes( query ?: "")
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The value is only stored here, because the SearchView it belongs to is built later in
        // onCreateOptionsMenu.
        searchQuery = savedInstanceState.getString(SEARCH_VIEW_TEXT)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // The current text is saved even when it is empty. The check in onCreateOptionsMenu skips
        // an empty value when restoring.
        savedInstanceState.putString(SEARCH_VIEW_TEXT, searchView.query.toString())
        super.onSaveInstanceState(savedInstanceState)
    }

    companion object {

        const val CASHBOX_ACTION_ID = "CASHBOX_ACTION_ID"
        const val CASHBOX_ACTION_BID = "CASHBOX_ACTION_BID"
        const val SEARCH_VIEW_TEXT = "SEARCH_VIEW_TEXT"
    }
}
