/*
 * Drives the user detail screen. Each action calls BusinessRepository and turns the result into an
 * error message, a refreshed detail or a finished screen. Rx subscriptions are added to
 * disposables. The two load methods first await a repository call in GlobalScope, then switch to
 * Dispatchers.Main to subscribe and touch the view. When its search succeeds, reloadUserDetail
 * ends by calling loadUserDetail.
 */
package uz.paycom.merchantcabinet.ui.users.userdetail

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMainSingle
import uz.paycom.merchantcabinet.core.entity.BusinessRole
import uz.paycom.merchantcabinet.core.entity.BusinessUsers
import uz.paycom.merchantcabinet.core.entity.BusinessUsersFilter
import uz.paycom.merchantcabinet.core.entity.BusinessUsersResult
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class UserDetailPresenter @Inject constructor(
        val businessRepository : BusinessRepository,
        val usersRepository: UserRepository

) : BasePresenter<UserDetailView>()
{

    /**
     * A response error is shown with its message. An error-free response changes nothing on
     * screen, and a stream failure shows the generic error with a null message.
     */
    fun changeRole(filter : Map<Any, Any>){
        disposables.add(businessRepository.changeBusinessUserRole(filter).subscribeIoObserveMain().subscribe({ response ->
            if(response.error!=null){
                view.showError(response.error?.message)
            }
        },{view.showError(null)}))
    }

    /**
     * Runs in GlobalScope, so the coroutine is not part of disposables and keeps running after the
     * view goes away.
     */
    fun loadUserDetail() {
        GlobalScope.launch {
            // The result must be a BusinessUsersResult. Otherwise the cast throws and the usual
            // error is shown instead of requesting roles.
            val businessUserResult = try {
                // A null result also makes this cast throw, since the target type is non-null.
                businessRepository.getLastUsers().await()?.result as BusinessUsersResult
            } catch (e: Exception) {
                GlobalScope.launch(Dispatchers.Main) { view.showError(null) }
                return@launch
            }
            // userId is null when there is no session, and it is passed to showUserDetail as is.
            val session = usersRepository.getSession()
            val userId = session?.userId

            // Roles are requested from the main thread so the loading state is shown there
            GlobalScope.launch(Dispatchers.Main) {
                disposables.add(businessRepository.getRoles().subscribeIoObserveMain().doOnSubscribe{view.showLoading()}.subscribe({response->
                    if(response.error==null){
                        // The cast to List<BusinessRole> is unchecked, so element types are not
                        // verified here.
                        view.showUserDetail(businessUserResult, response.result as List<BusinessRole>, userId)
                    }else{
                        view.showError(response.error?.message)
                    }
                },{view.showError(null)}))
            }
        }
    }

    /**
     * On a returned error the view's block state is toggled after the message. A stream failure
     * only shows the generic error and does not toggle.
     */
    fun lockUser(filter : Map<Any, Any>){
        disposables.add(businessRepository.lockBusinessUser(filter).subscribeIoObserveMain().subscribe({response->
            if(response.error!=null){
                view.showError(response.error?.message)
                view.toggleBlockState()
            }
        },{
            view.showError(null)
        }))
    }

    fun reloadUserDetail() {
        GlobalScope.launch {
            // If fetching the business fails, the generic error is shown and no user search
            // starts.
            val businessId = try {
                businessRepository.getBusinessAsync().await().id
            } catch (e: Exception) {
                GlobalScope.launch(Dispatchers.Main) { view.showError(null) }
                return@launch
            }
            // Only the business id is set, and both other filter fields are null.
            val businessUsers = BusinessUsersFilter(businessId, null, null)
            GlobalScope.launch(Dispatchers.Main) {
                // takeLast(1) holds back every emission until the stream completes, so the
                // subscriber sees at most one response.
                disposables.add(businessRepository.findBusinessUsers(businessUsers).takeLast(1).subscribeIoObserveMain().doOnSubscribe { view.showLoading() }.subscribe({response->
                    if(response.error!=null){
                        view.showError(response.error?.message)
                    }
                    else{
                        // After the server's answer (the last emission; the cached one is already
                        // shown), the full detail load runs again, fetching users and roles anew.
                        loadUserDetail()
                    }
                },{view.showError(null)}))
            }
        }
    }

    /**
     * id, businessName, userName and phone are not used for the request. They are only handed back
     * through finishWithResult.
     */
    fun removeUser(filter: Map<Any, Any>, id:String, businessName:String, userName:String, phone:String){
        // The screen closes with the result only when the removal returns no error.
        disposables.add(businessRepository.removeBusinessUser(filter).subscribeIoObserveMainSingle().subscribe({ response ->

            if (response.error != null) {
                view.showError(response.error?.message)
            }else{
                view.finishWithResult(id,businessName,userName, phone )
            }

        }, {
            view.showError(null)
        }))
    }

    /**
     * Called directly, with no subscription and nothing added to disposables.
     */
    fun saveUsers(users: BusinessUsers) {
        businessRepository.saveBusinessUser(users)
    }

    /**
     * Mirrors lockUser: a returned error shows the message and toggles the block state, and
     * success changes nothing on screen.
     */
    fun unlockUser(filter: Map<Any, Any>){
        disposables.add(businessRepository.unlockBusinessUser(filter).subscribeIoObserveMain().subscribe({response->
            if(response.error!=null){
                view.showError(response.error?.message)
                view.toggleBlockState()
            }
        },{
            view.showError(null)
        }))
    }
}
