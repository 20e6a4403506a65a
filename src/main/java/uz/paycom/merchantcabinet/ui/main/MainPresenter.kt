/*
 * Presenter for the main screen. It reads and clears session data, and loads businesses together
 * with their cashboxes. It keeps the selected business and cashbox in preferences as position and
 * id pairs, and posts refresh and analytics events on the bus. Network calls go through
 * FormatUtils.subscribeIoObserveMain, and their results reach the view as loading, error, empty or
 * list states.
 */
package uz.paycom.merchantcabinet.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import uz.paycom.merchantcabinet.config.analytics.events.MainScreenEvent
import uz.paycom.merchantcabinet.config.FormatUtils
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.entity.BusinessFind
import uz.paycom.merchantcabinet.core.entity.BusinessResult
import uz.paycom.merchantcabinet.core.entity.MerchantsResult
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.data.repository.CommonRepository
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.events.model.RefreshEvent
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class MainPresenter @Inject constructor(val businessRepository: BusinessRepository,
                                        private val usersRepository: UserRepository,
                                        private val commonRepository: CommonRepository) : BasePresenter<MainView>() {

    fun showCurrentUser() {
        usersRepository.getSession()?.proxyUser?.let {
            view.showProxyUser(it)
        }
    }

    fun clearCommonData() {
        commonRepository.clearFilterFields()
    }

    /**
     * Clears the preference session first, then removes the token from the stored session object
     * and saves the result back.
     */
    fun logout(context: Context) {
        val session = usersRepository.getSession()
        preferenceService.clearSession()
        session?.clearToken()
        usersRepository.saveSession(session)
    }

    /**
     * Position and id pair, as last written by selectBusiness or applyNewCashbox.
     */
    val selectedBusiness: Pair<Int, String> get() {
        return preferenceService.getBusiness()
    }

    val selectedMerchant: Pair<Int, String> get() {
        return preferenceService.getCashbox()
    }

    @SuppressLint("CheckResult")
    fun loadBusinesses(find: BusinessFind) {
        view.showLoading()
        // Pairs one business response with one cashbox response. Each business gets a fresh
        // cashbox set holding the cashboxes whose business_id equals its id; for example,
        // cashboxes with business_id 5 and 7 go to businesses 5 and 7 respectively.
        val businesses = Flowable.zip(businessRepository.getBusinesses(find), businessRepository.getMerchants(),
                BiFunction<ApiResponse<List<BusinessResult>>, ApiResponse<List<MerchantsResult>>, ApiResponse<List<BusinessResult>>> { businessResponse, cashboxResponse ->
                    for (it in businessResponse.result.orEmpty()) {
                        it.cashbox = mutableSetOf()
                        for (cit in cashboxResponse.result.orEmpty())
                            if (cit.business_id == it.id)
                                it.cashbox.add(cit)
                    }
                    // The cast lets the result list be sorted in place, active businesses first
                    // and then by name, so the saved list and the response emitted below share
                    // this order.
                    val list = businessResponse.result as MutableList<BusinessResult>?
                    if (list != null) {
                        list.sortWith(
                                compareBy<BusinessResult>({ !it.active }, { it.name })
                        )
                        businessRepository.saveBusinessWithMerchants(list)
                    }
                    businessResponse
                })
        // A response with an error shows its message. Otherwise a null or empty result shows the
        // empty state, and a stream failure shows a generic error.
        FormatUtils.subscribeIoObserveMain(businesses)
                .subscribe({
                    if (it.error != null) {
                        view.showError(it.error.message)
                    } else {
                        if (it.result.isNullOrEmpty()) {
                            view.showEmpty()
                        } else {
                            view.showBusinesses(it.result!!)
                        }
                    }
                }, {
                    view.showError(null)
                    Log.d(tag, it.printStackTrace().toString())
                })
    }

    fun selectBusiness(position: Int, oid: String) {
        preferenceService.setBusiness(position, oid)
    }

    fun selectMerchant(position: Int, oid: String) {
        preferenceService.setCashbox(position, oid)
    }

    /**
     * Blocks the calling thread until the stored businesses load. It then finds the business by
     * bid and the cashbox by cid within that business, and stores both positions with their ids.
     */
    fun applyNewCashbox(bid: String, cid: String) = runBlocking {
        val businesses = businessRepository.fetchBusinessWithMerchants().await()
        val businessIndex = businesses.indexOfFirst { it.id == bid }
        val cashboxIndex = businesses[businessIndex].cashbox.indexOfFirst { it.id == cid }

        selectMerchant(cashboxIndex, cid)
        selectBusiness(businessIndex, bid)
    }

    /**
     * Tells the history pages to reload for the current selection.
     */
    fun refresh() {
        rxBus.post(RefreshEvent())
    }

    /**
     * Only a trusted device gets the trusted-device login flag set; otherwise the flag is left
     * unchanged.
     */
    fun refreshPinState() {
        if (preferenceService.isTrustedDevice)
            preferenceService.isTrustedDeviceLogin = true
    }

    fun trackMainScreen() {
        rxBus.post(MainScreenEvent())
    }

    /**
     * Sends the stored language to the server. Only an error or failure is reported to the view,
     * and the subscription is kept in disposables.
     */
    fun updateLanguage() {
        val lang = preferenceService.getUserLanguage()
        val map = mapOf("language" to lang)
        disposables.add(
                FormatUtils.subscribeIoObserveMain(usersRepository.changeLanguage(map))
                        .doOnSubscribe {
                            view.showLoading()
                        }
                        .subscribe({
                            if (it.error != null) {
                                view.showError(it.error.message)
                            }
                        }, {
                            view.showError(null)
                            Log.d(tag, it.message.orEmpty())
                        })
        )
    }

    /**
     * Sends the device token at most until it succeeds. It is skipped when there is no token or it
     * has already been sent. The sent flag is set only when the server reports success with no
     * error, so a failed send is tried again on a later call.
     */
    fun registerDeviceToken() {
        val token = preferenceService.getDeviceToken()
        if (!token.isNullOrEmpty() && !preferenceService.isSendToken) {
            val map = mapOf("device_token" to token)
            disposables.add(
                    FormatUtils.subscribeIoObserveMain(usersRepository.receiveDeviceToken(map))
                            .subscribe({
                                if (it.error == null && it.result?.success == true) {
                                    preferenceService.isSendToken = true
                                }
                            }, {
                                Log.d(tag, it.message.orEmpty())
                            })
            )
        }
    }
}
