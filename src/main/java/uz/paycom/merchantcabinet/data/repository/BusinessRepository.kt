/*
 * Wraps the merchant service's JSON-RPC calls and keeps their last replies in Paper storage, keyed
 * by the RPC method name. Each find method builds a Flowable that first replays a readable cached
 * reply, deleting the key when reading it throws. It then sends the request and hands the answer
 * to a consumer that emits it, completes and writes it back. Calls that change users only build a
 * request body and return the service's stream uncached. Async helpers run Paper reads and writes
 * on GlobalScope, and getBusinessAsync, getMerchantsAsync and getMerchantsResult match ids from
 * preferenceService against cached lists.
 */
package uz.paycom.merchantcabinet.data.repository

import com.google.gson.JsonObject
import io.paperdb.Paper
import io.paperdb.PaperDbException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.config.MerchantDefaults
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.Success
import uz.paycom.merchantcabinet.core.entity.BusinessFind
import uz.paycom.merchantcabinet.core.entity.BusinessResult
import uz.paycom.merchantcabinet.core.entity.BusinessRole
import uz.paycom.merchantcabinet.core.entity.BusinessUsers
import uz.paycom.merchantcabinet.core.entity.BusinessUsersFilter
import uz.paycom.merchantcabinet.core.entity.BusinessUsersResult
import uz.paycom.merchantcabinet.core.entity.MerchantsFind
import uz.paycom.merchantcabinet.core.entity.MerchantsResult
import uz.paycom.merchantcabinet.core.entity.Statistic
import uz.paycom.merchantcabinet.business.repository.base.AbstractRpcService
import uz.paycom.merchantcabinet.business.repository.base.JsonRpcRequest

class BusinessRepository @Inject constructor() : AbstractRpcService() {

    /**
     * Builds the body from the map with buildRequestBody; the reply stream comes straight from the
     * service and is not cached.
     */
    fun changeBusinessUserRole(params: Map<Any, Any>): Flowable<ApiResponse<BusinessUsers>> {
        return merchantService.businessChangeRole(buildRequestBody(ChangeRole, params))
    }

    /**
     * With a cached reply the subscriber gets two items; under LATEST backpressure a slow
     * subscriber may see only the newest one.
     */
    fun getBusinesses(filter: BusinessFind): Flowable<ApiResponse<List<BusinessResult>>> {
        // Emits the cached response first, then the fresh one from the server
        return Flowable.create({ emitter: FlowableEmitter<ApiResponse<List<BusinessResult>>> ->

            try {
                // Paper returns null for a missing key, so nothing is emitted; a read that throws
                // deletes the key, so the next call starts without it and the request still goes
                // out.
                Paper.book().read<ApiResponse<List<BusinessResult>>>(BusinessFindMethod)
                    ?.also(emitter::onNext)
            } catch (paperDbException: PaperDbException) {
                Paper.book().delete(BusinessFindMethod)
            }

            // Filter and options go under separate keys of params, so the request carries {filter:
            // ..., options: ...}.
            val params: JsonObject = JsonObject().also {
                it.add("filter", gson.toJsonTree(filter.filter))
                it.add("options", gson.toJsonTree(filter.options))
            }

            val request: JsonObject = JsonRpcRequest(BusinessFindMethod, params).build()
            val json: String = gson.toJson(request)
            // BusinessFindOnSuccess emits, completes and then writes business.find, which
            // getBusinessAsync and the next getBusinesses call read.
            merchantService.businessFind(json)
                .subscribe(BusinessFindOnSuccess(emitter), BusinessFindOnError(emitter))
        }, BackpressureStrategy.LATEST)
    }

    /**
     * Same cache-then-server flow as getBusinesses, except a cached reply that holds an error is
     * never replayed.
     */
    fun getRoles(): Flowable<ApiResponse<List<BusinessRole>>> {
        return Flowable.create({ emitter: FlowableEmitter<ApiResponse<List<BusinessRole>>> ->
            try {
                val result: ApiResponse<List<BusinessRole>>? =
                    Paper.book().read<ApiResponse<List<BusinessRole>>>(RolesFind)
                result?.also {
                    if (it.error == null)
                        emitter.onNext(it)
                }
            } catch (paperDbException: PaperDbException) {
                Paper.book().delete(RolesFind)
            }

            // Roles take no params, so null is passed for them.
            merchantService.businessRolesFind(buildRequestBody(RolesFind, null))
                .subscribe(RolesFindOnSuccess(emitter), RolesFindOnError(emitter))
        }, BackpressureStrategy.LATEST)
    }

    /**
     * A cached reply is replayed only without an error. saveLastUsers and getLastUsers share this
     * key.
     */
    fun findBusinessUsers(filter: BusinessUsersFilter): Flowable<ApiResponse<BusinessUsersResult>> {
        return Flowable.create({ emitter: FlowableEmitter<ApiResponse<BusinessUsersResult>> ->
            try {
                val result: ApiResponse<BusinessUsersResult>? =
                    Paper.book().read<ApiResponse<BusinessUsersResult>>(BusinessUsersFind)
                result?.also {
                    if (it.error == null)
                        emitter.onNext(it)
                }
            } catch (paperDbException: PaperDbException) {
                Paper.book().delete(BusinessUsersFind)
            }
            val params: JsonObject = JsonObject().also {
                // Unlike getBusinesses, the whole filter object is serialized under "filter" with
                // no options entry.
                it.add("filter", gson.toJsonTree(filter))
            }

            val request: JsonObject = JsonRpcRequest(BusinessUsersFind, params).build()
            val json: String = gson.toJson(request)
            // BusinessUsersFindOnSuccess writes the key before emitting, the reverse of the other
            // success consumers.
            merchantService.businessUsersFind(json)
                .subscribe(BusinessUsersFindOnSuccess(emitter), BusinessUsersFindOnError(emitter))
        }, BackpressureStrategy.LATEST)
    }

    /**
     * Uses the same businessChangeRole endpoint as changeBusinessUserRole and unlockBusinessUser;
     * only the method name put into the request body differs.
     */
    fun lockBusinessUser(params: Map<*, *>): Flowable<ApiResponse<BusinessUsers>> {
        return merchantService.businessChangeRole(buildRequestBody(UserLock, params))
    }

    fun unlockBusinessUser(params: Map<*, *>): Flowable<ApiResponse<BusinessUsers>> {
        return merchantService.businessChangeRole(buildRequestBody(UserUnlock, params))
    }

    fun addBusinessUser(params: Map<Any, Any>): Flowable<ApiResponse<BusinessUsers>> {
        return merchantService.businessUsersAdd(buildRequestBody(BusinessUsersAdd, params))
    }

    fun changeBusinessUserMerchants(params: Map<*, *>): Flowable<ApiResponse<BusinessUsers>> {
        return merchantService.businessUsersChangeMerchant(
            buildRequestBody(
                BusinessUsersChangeMerchants,
                params
            )
        )
    }

    fun removeBusinessUser(params: Map<*, *>): Single<ApiResponse<Success>> {
        return merchantService.businessUsersRemove(buildRequestBody(UserRemove, params))
    }

    /**
     * Yields null until saveBusinessUser has written the key.
     */
    fun getBusinessUserAsync() = GlobalScope.async {
        Paper.book().read<BusinessUsers?>(currentBusinessUser)
    }

    /**
     * Returns whatever was written last to the key, by saveLastUsers or by a successful
     * findBusinessUsers reply.
     */
    fun getLastUsers() = GlobalScope.async {
        Paper.book().read<ApiResponse<BusinessUsersResult>?>(BusinessUsersFind)
    }

    fun fetchBusinessWithMerchants() = GlobalScope.async {
        Paper.book().read<List<BusinessResult>>(BusinessWithMerchants)
    }

    /**
     * Reads the preference and the cache on the calling thread; only the result is wrapped in a
     * Deferred. Example: stored id "b2" and a cached list [b1, b2] give b2. With no match and no
     * active session, the null value fails the cast, so await throws.
     */
    fun getBusinessAsync(): Deferred<BusinessResult> {
        val id: String? = preferenceService.getBusiness()
            .second
        // The as? cast checks only ApiResponse at runtime, not the list's element type, and yields
        // null when the key holds something else.
        val apiResponse: ApiResponse<List<BusinessResult>>? =
            Paper.book().read<Any?>(BusinessFindMethod) as? ApiResponse<List<BusinessResult>>
        val currentBusiness: BusinessResult? = apiResponse?.result?.firstOrNull { it.id == id }
        // Falls back to the default business when no cached one matches
        if (MerchantDefaults.sessionActive && currentBusiness == null)
            return GlobalScope.async { MerchantDefaults.defaultMerchant }
        return GlobalScope.async {
            currentBusiness as BusinessResult
        }
    }

    /**
     * Empty set when no business with its cashboxes is stored yet, or none matches the stored id.
     * If several match, the last one wins.
     */
    suspend fun getMerchantsAsync(): Deferred<Set<MerchantsResult>> {
        var cashBoxes: Set<MerchantsResult> = emptySet()
        val businesses = fetchBusinessWithMerchants().await().orEmpty()
        val businessId: String? = preferenceService.getBusiness().second
        businesses.forEach {
            if (it.id == businessId)
                cashBoxes = it.cashbox
        }
        // The set is fully computed before this; the Deferred only hands back the finished value.
        return GlobalScope.async { cashBoxes }
    }

    /**
     * Null when nothing is cached under merchants.find, the cached value is not an ApiResponse, or
     * no cashbox id matches the stored one.
     */
    fun getMerchantsResult(): Deferred<MerchantsResult?> {
        val id: String? = preferenceService.getCashbox()
            .second
        val result: ApiResponse<List<MerchantsResult>>? =
            Paper.book().read<Any?>(MerchantsFindMethod) as? ApiResponse<List<MerchantsResult>>

        val currentMerchant: MerchantsResult? =
            result?.result?.firstOrNull { it.id == id }
        return GlobalScope.async { currentMerchant }
    }

    fun getMerchants(
        filter: MerchantsFind? = null,
        useCache: Boolean = true
    ): Flowable<ApiResponse<List<MerchantsResult>>> {
        return Flowable.create({ emitter: FlowableEmitter<ApiResponse<List<MerchantsResult>>> ->

            try {
                // With useCache false no cached item is emitted, so subscribers see only the
                // server reply.
                if (useCache) {
                    (Paper.book().read<Any?>(MerchantsFindMethod) as? ApiResponse<List<MerchantsResult>>)
                        ?.also(emitter::onNext)
                }
            } catch (paperDbException: PaperDbException) {
                Paper.book().delete(MerchantsFindMethod)
            }

            // A null filter sends JSON null for both entries, since toJsonTree(null) gives
            // JsonNull.
            val params: JsonObject = JsonObject().also {
                it.add("filter", gson.toJsonTree(filter?.filter))
                it.add("options", gson.toJsonTree(filter?.options))
            }

            val request: JsonObject = JsonRpcRequest(MerchantsFindMethod, params).build()
            val json: String = gson.toJson(request)
            merchantService.merchantFind(json)
                .subscribe(MerchantsFindOnSuccess(emitter), MerchantsFindOnError(emitter))
        }, BackpressureStrategy.LATEST)
    }

    fun getStatistic(merchantId: String): Flowable<ApiResponse<List<Statistic>>> {
        return Flowable.create({ emitter: FlowableEmitter<ApiResponse<List<Statistic>>> ->
            try {
                // Each merchant has its own key, the method name plus its id; merchantId "42"
                // reads merchants.statistics_on_payments42.
                Paper.book().read<ApiResponse<List<Statistic>>>(MerchantsStatisticsOnPayments + merchantId)
                    ?.also(emitter::onNext)
            } catch (paperDbException: PaperDbException) {
                Paper.book().delete(MerchantsStatisticsOnPayments)
            }

            val params: JsonObject = JsonObject().also {
                it.addProperty("id", merchantId)
            }

            val request: JsonObject =
                JsonRpcRequest(MerchantsStatisticsOnPayments, params).build()

            val json: String = gson.toJson(request)
            // Emits, completes, then caches under the per-merchant key, the same order as
            // MerchantsFindOnSuccess.
            merchantService.merchantsStatisticsOnPayments(json).subscribe({ response ->
                emitter.onNext(response)
                emitter.onComplete()
                Paper.book().write(MerchantsStatisticsOnPayments + merchantId, response)
            }, MerchantStatisticsOnError(emitter))
        }, BackpressureStrategy.LATEST)
    }

    /**
     * launch returns a Job, so callers can wait for the write but get no value back.
     */
    fun saveBusinessUser(businessUser: BusinessUsers) = GlobalScope.launch {
        Paper.book().write(currentBusinessUser, businessUser)
    }

    /**
     * Awaiting the Deferred ensures the write is done before getLastUsers reads the same key.
     */
    fun saveLastUsers(businessUsers: ApiResponse<BusinessUsersResult>) = GlobalScope.async {
        Paper.book().write(BusinessUsersFind, businessUsers)
    }

    fun saveBusinessWithMerchants(businessWithMerchants: List<BusinessResult>) =
        GlobalScope.async {
            Paper.book().write(BusinessWithMerchants, businessWithMerchants)
        }

    companion object {
        const val MerchantsFindMethod = "merchants.find"
        const val MerchantsStatisticsOnPayments = "merchants.statistics_on_payments"
        /**
         * These two are only storage keys; no request is sent with them.
         */
        const val currentBusinessUser: String = "currentBusinessUser"
        const val BusinessWithMerchants: String = "businessWithMerchants"

        /**
         * RPC method names; BusinessFindMethod, RolesFind and BusinessUsersFind also key cached
         * replies, so renaming one also leaves the existing cache unread.
         */
        const val ChangeRole = "business_users.change_role"
        const val BusinessFindMethod = "business.find"
        const val RolesFind = "roles.find"
        const val BusinessUsersFind = "business_users.find"
        const val UserLock = "business_users.lock"
        const val UserUnlock = "business_users.unlock"
        const val BusinessUsersAdd = "business_users.add"
        const val BusinessUsersChangeMerchants = "business_users.change_merchants"
        const val UserRemove = "business_users.remove"
    }
}
