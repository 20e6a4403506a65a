/*
 * Shows a merchant's business users in a list, with search, pull-to-refresh, adding, removing,
 * opening details and toggling a lock state. The activity is the UsersView for UsersPresenter.
 * Calls to presenter.loadUsers come back through showLoading, showUsers, showEmptyState or
 * showError, and each of these shows one of four areas: the loading layout, the refresh list, the
 * empty view or the error state. Removal runs from confirmRemoveUser through presenter.removeUser
 * to onUserRemoved. searchItem and searchView are set only in onCreateOptionsMenu, so every later
 * use depends on the menu having been built first.
 */
package uz.paycom.merchantcabinet.ui.users

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_users.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.BusinessUsers
import uz.paycom.merchantcabinet.core.entity.BusinessUsersResult
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.common.GridDividerDecoration
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.dialog.BaseDialog
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.users.role.UserAddFragment
import uz.paycom.merchantcabinet.ui.users.userdetail.UserDetailActivity

class UsersActivity : BaseDialogWithPresenter<UsersView, UsersPresenter>(), UsersView {

    /**
     * Assigned in onCreateOptionsMenu. Reading it before then, for example from onRestart, the
     * refresh listener, the add-dialog dismiss or onSaveInstanceState, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchItem: MenuItem
    lateinit var searchView: SearchView
    /**
     * Holds the query restored from saved state, or null if none was saved. It is read only when
     * the menu is built.
     */
    private var searchText: String? = null
    override val layoutId: Int = R.layout.activity_users

    /**
     * Shows only the loading layout. The list, the empty view and the add button are all hidden
     * until a result arrives.
     */
    override fun showLoading() {
        loading_layout.visibility = View.VISIBLE
        users_refresh.visibility = View.GONE
        users_fab.hide()
        users_empty.visibility = View.GONE
    }

    /**
     * Passes phone, userName and businessName as format arguments, in that order, to the
     * confirmation text. The presenter is called only from the alert's confirm action, so
     * dismissing the alert removes nothing.
     */
    fun confirmRemoveUser(businessUser: BusinessUsers, businessName: String, userName: String, phone: String) {
        val userMsg = resources.getString(R.string.remove_user_from_business_msg, phone, userName, businessName)
        val title = resources.getString(R.string.remove_user_from_business_title)
        showAlert(title, userMsg) {
            val map = mapOf(
                "id" to businessUser.id
            )
            // The map carries the business-user id, while userId and the three names are passed
            // separately so the presenter can report them back to onUserRemoved.
            presenter.removeUser(map, businessUser.userId, businessName, userName, phone)
        }
    }

    /**
     * Called by the presenter and by onActivityResult. The cast needs showUsers to have set an
     * adapter already.
     */
    override fun onUserRemoved(id: String, businessName: String, userName: String, phone: String) {
        val adapter = users_recycle.adapter as UsersAdapter
        adapter.removeUser(id)
        Toast.makeText(
            applicationContext,
            resources.getString(R.string.success_user_remove_msg, phone, userName, businessName),
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * Also stops the refresh spinner, so a pull-to-refresh that ends with no users stops showing
     * the spinner.
     */
    override fun showEmptyState() {
        loading_layout.visibility = View.GONE
        users_refresh.visibility = View.GONE
        users_empty.visibility = View.VISIBLE
        users_fab.hide()
        users_refresh.isRefreshing = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1111 is the request code used in onUserSelected. Any other code, a cancelled result or
        // missing data is ignored.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK && data != null) {
            // Missing extras become empty strings. For example, a result with id "42" and no
            // business_name calls onUserRemoved("42", "", userName, phone).
            val id: String = data.extras?.getString("id") ?: ""
            val businessName: String = data.extras?.getString("business_name") ?: ""
            val userName: String = data.extras?.getString("user_name") ?: ""
            val phone: String = data.extras?.getString("phone") ?: ""

            // Only a non-empty id counts as a removal, so a detail screen that returns OK without
            // an id changes nothing.
            if (id.isNotEmpty()) {
                onUserRemoved(id, businessName, userName, phone)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.users_menu, menu)
        val manager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

        searchItem = menu.findItem(R.id.user_item_search)

        searchView = searchItem.actionView as SearchView
        searchView.setSearchableInfo(manager.getSearchableInfo(componentName))
        // Lets the expanded search field take the full toolbar width instead of the default
        // maximum.
        searchView.maxWidth = Integer.MAX_VALUE

        // listening to search query text change
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {

                // Each non-empty change reloads users filtered by that text. Clearing the field
                // does not reload; the full list comes back only through loadUsers("") in refresh,
                // onRestart or the add-dialog dismiss.
                if (newText.isNotEmpty()) {
                    presenter.loadUsers(newText)
                }

                // Returning false leaves the SearchView's default handling in place.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting adds nothing, because typing has already started the load.
                return false
            }
        })

        // Re-applies a restored query. setQuery fires onQueryTextChange, which reloads with that
        // text. clearFocus keeps the keyboard from opening.
        if (!searchText.isNullOrEmpty()) {
            searchItem.expandActionView()
            searchView.setQuery(searchText, true)
            searchView.clearFocus()
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from another activity, such as the detail screen, drops any search and reloads
        // the unfiltered list.
        searchItem.collapseActionView()
        presenter.loadUsers("")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        searchText = savedInstanceState.getString("searchViewText")
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Saves the current query so onCreateOptionsMenu can re-apply it after recreation.
        savedInstanceState.putString("searchViewText", searchView.query.toString())
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * Shows the empty view with a TopBar message. If message is null, the generic network error
     * text is used.
     */
    override fun showError(message: String?) {
        loading_layout.visibility = View.GONE
        users_empty.visibility = View.VISIBLE
        users_fab.hide()
        users_refresh.visibility = View.GONE
        users_refresh.isRefreshing = false

        val content = message ?: getString(R.string.network_error_message)
        TopBar.create(findViewById(android.R.id.content), content).show()
    }

    override fun showUsers(users: BusinessUsersResult, currentUserId: String?) {
        Log.i("AppLog", "size:${users.users.size}")
        loading_layout.visibility = View.GONE
        users_empty.visibility = View.GONE
        // Shows the add button only when a list is shown; every other state hides it.
        users_fab.show()
        users_refresh.visibility = View.VISIBLE
        users_refresh.isRefreshing = false

        // A new adapter is built on every load, with the signed-in user's id beside the users.
        users_recycle.adapter = UsersAdapter(
            users,
            object : UsersAdapter.UserActionListener {
                // The current state is decided by the adapter's copy of businessUser. The list is
                // only refreshed by a later loadUsers.
                override fun onUserChanged(businessUser: BusinessUsers) {
                    // Locked users go through lockUser and unlocked ones through unlockUser, so
                    // each tap flips the current state.
                    if (businessUser.isLocked) {
                        val map = mapOf(
                            "id" to businessUser.id
                        )
                        presenter.lockUser(map)
                    } else {
                        val map = mapOf(
                            "id" to businessUser.id
                        )
                        presenter.unlockUser(map)
                    }
                }

                override fun onUserRemoveClicked(
                    businessUser: BusinessUsers,
                    businessName: String,
                    userName: String,
                    phone: String
                ) {
                    confirmRemoveUser(businessUser, businessName, userName, phone)
                }

                // Opens the detail screen with request code 1111, so a removal made there is
                // applied here through onActivityResult.
                override fun onUserSelected(id: String) {
                    val intent = Intent(this@UsersActivity, UserDetailActivity::class.java)
                    intent.putExtra("ARG_USER", id)
                    startActivityForResultFaded(intent, 1111)
                }

            },
            currentUserId
        )
    }

    /**
     * Sets up the toolbar and list, then starts the first unfiltered load.
     */
    override fun initViews() {
        setSupportActionBar(users_toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.users)

        users_recycle.setHasFixedSize(true)
        users_recycle.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Set dividers for recycler view
        users_recycle.addItemDecoration(GridDividerDecoration(this))


        // Collapses the search as well, so the refreshed unfiltered list is not shown under an old
        // query.
        users_refresh.setOnRefreshListener {
            presenter.loadUsers("")
            searchItem.collapseActionView()
        }

        presenter.loadUsers("")

        // Opens UserAddFragment as a dialog. When it is dismissed, the search collapses and the
        // full list reloads, so a newly added user appears.
        users_fab.setOnClickListener {
            val addUserFragment = UserAddFragment()
            addUserFragment.setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.DialogFragment
            )

            val ft = supportFragmentManager.beginTransaction()
            addUserFragment.setDismissListener(object : BaseDialog.DismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    searchItem.collapseActionView()
                    presenter.loadUsers("")
                }
            })
            addUserFragment.show(ft, addUserFragment.TAG)
        }
    }

    /**
     * Hands this activity to the component's injectUsers method.
     */
    override fun injectDependencies(component: ActivityComponent) {
        component.injectUsers(this)
    }
}
