/*
 * Loads, filters and changes business users for UsersView, using repository calls that return
 * Deferred values, awaited in GlobalScope coroutines, and Rx streams kept in disposables.
 * loadUsers reads the business and session, builds a filter and shows the result, an empty state
 * or an error. Lock, unlock and remove send the request and report any error. After a lock or
 * unlock succeeds, the last users result saved by the repository is updated. After one fails, that
 * saved result is shown again. currentUserId is set by loadUsers and passed with every list shown.
 */
package uz.paycom.merchantcabinet.ui.users

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.config.FormatUtils
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.Success
import uz.paycom.merchantcabinet.core.entity.BusinessUsers
import uz.paycom.merchantcabinet.core.entity.BusinessUsersFilter
import uz.paycom.merchantcabinet.core.entity.BusinessUsersFilterUser
import uz.paycom.merchantcabinet.core.entity.BusinessUsersResult
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class UsersPresenter @Inject constructor(val usersRepository: UserRepository, val businessRepository: BusinessRepository) : BasePresenter<UsersView>() {

    private var currentUserId: String? = null
    /**
     * Holds the trimmed search text from the latest loadUsers call, or null when the query was
     * empty.
     */
    protected var userFilter: BusinessUsersFilterUser? = null

    /**
     * Shows the saved last users result without a network call. If nothing is saved, nothing is
     * shown.
     */
    fun loadLastQuery(){

        GlobalScope.launch {
            val usersResponse = businessRepository.getLastUsers().await()
            val usersResult = usersResponse?.result
            // The fetch runs off the main thread, and the view is touched only inside this Main
            // launch.
            GlobalScope.launch(Dispatchers.Main) {
                if (usersResult != null){
                    view.showUsers(usersResult, currentUserId)
                }
            }
        }

    }

    fun loadUsers(query: String) {
        GlobalScope.launch {

        // The business id is awaited first because the filter needs it.
        // A business that can't be read shows the usual error instead of ending this coroutine.
        val businessResult = try {
            businessRepository.getBusinessAsync().await()
        } catch (e: Exception) {
            GlobalScope.launch(Dispatchers.Main) { view.showError(null) }
            return@launch
        }
        val businessId = businessResult.id
        // Set before the list is shown so the adapter can hide lock and remove on the session
        // user's own row; null when there is no session.
        currentUserId = usersRepository.getSession()?.userId
        // A query of "  Ali " filters by "Ali".
        userFilter = if (query.isNotEmpty()) {
            BusinessUsersFilterUser(query.trim())
        } else {
            null
        }
        val filter = BusinessUsersFilter(businessId, null, userFilter)
            // The subscription is added and started on Main, where doOnSubscribe calls
            // view.showLoading.
            GlobalScope.launch(Dispatchers.Main) {
        disposables.add(
                FormatUtils.subscribeIoObserveMain(businessRepository.findBusinessUsers(filter))
                        .doOnSubscribe { view.showLoading() }
                        .subscribe({ response: ApiResponse<BusinessUsersResult>? ->
                            if (response!!.error == null) {
                                // A response with no error and a null result shows nothing at all.
                                response.result?.run {
                                    // A result with no users shows the empty state instead of an
                                    // empty list.
                                    if (FormatUtils.hasItems(users)) {
                                        view.showUsers(this, currentUserId)
                                    } else {
                                        view.showEmptyState()
                                    }
                                }
                            } else {
                                view.showError(response.error!!.message)
                            }
                        }) { view.showError(null) })
            }
        }
    }

    /**
     * Success updates only the saved result, not the view, because the adapter has already flipped
     * the row's lock icon.
     */
    fun lockUser(info: Map<*, *>) {
        disposables.add(
                FormatUtils.subscribeIoObserveMain(businessRepository.lockBusinessUser(info)).subscribe({ response: ApiResponse<BusinessUsers>? ->
                    if (response!!.error == null) {
                        // Marks the user as locked in the cached last result, not in the
                        // shown list.
                        markUserLockStatus(response, true)
                    } else {
                        view.showError(response.error!!.message)
                        // Shows the saved result again, which markUserLockStatus changes only
                        // after a success, so the list drops the adapter's local flip.
                        loadLastQuery()
                    }
                }) { view.showError(null) })
    }

    /**
     * A responded user missing from the cached list (index -1) leaves the cache as it was.
     */
    protected fun markUserLockStatus(response: ApiResponse<BusinessUsers>, isLock: Boolean) {
        // Reads and rewrites the saved result in a background coroutine and never touches the
        // view.
        GlobalScope.launch {
            val apiResponse = businessRepository.getLastUsers().await()
            if (apiResponse?.result != null){
                val usersResult = apiResponse.result!!
                // The user is matched by the userId in the server response, not by any id taken
                // from the row.
                val position = usersResult.businessUsers.indexOfFirst { businessUser -> businessUser.userId == response.result?.userId }
                usersResult.businessUsers.getOrNull(position)?.isLocked = isLock
                apiResponse.result = usersResult
                businessRepository.saveLastUsers(apiResponse)
            }
        }
    }

    /**
     * The view hears of the removal only when the server reports no error, and it gets back the
     * same id, business name, user name and phone.
     */
    fun removeUser(info: Map<*, *>, id: String, businessName: String, userName: String, phone: String) {
        disposables.add(
                FormatUtils.subscribeIoObserveMainSingle(businessRepository.removeBusinessUser(info)).subscribe({ response: ApiResponse<Success>? ->
                    if (response!!.error == null) {
                        view.onUserRemoved(id, businessName, userName, phone)
                    } else {
                        view.showError(response.error!!.message)
                    }
                }) { view.showError(null) })
    }

    /**
     * Works like lockUser, but on success it marks the saved entry as unlocked.
     */
    fun unlockUser(data: Map<*, *>) {
        disposables.add(
                FormatUtils.subscribeIoObserveMain(businessRepository.unlockBusinessUser(data)).subscribe({ response: ApiResponse<BusinessUsers>? ->
                    if (response!!.error == null) {
                        markUserLockStatus(response, false)
                    } else {
                        view.showError(response.error!!.message)
                        loadLastQuery()
                    }
                }) { view.showError(null) })
    }
}
