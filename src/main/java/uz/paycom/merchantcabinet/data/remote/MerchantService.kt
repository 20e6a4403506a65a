/*
 * Declares the Retrofit calls of the merchant JSON-RPC API. Every call posts a prebuilt body
 * string, such as one from buildRequestBody, to the same relative path "./" resolved against the
 * base URL. Which operation runs therefore depends on the method member written into the body, not
 * on the Kotlin function name. The function name only selects the ApiResponse result type that the
 * converter parses the reply into, so the body and the chosen function must match.
 */
package uz.paycom.merchantcabinet.data.remote

import io.reactivex.Flowable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.Success
import uz.paycom.merchantcabinet.core.entity.BusinessLogoUpload
import uz.paycom.merchantcabinet.core.entity.BusinessResult
import uz.paycom.merchantcabinet.core.entity.BusinessRole
import uz.paycom.merchantcabinet.core.entity.BusinessUsers
import uz.paycom.merchantcabinet.core.entity.BusinessUsersResult
import uz.paycom.merchantcabinet.core.entity.Check
import uz.paycom.merchantcabinet.core.entity.Code
import uz.paycom.merchantcabinet.core.entity.Create
import uz.paycom.merchantcabinet.core.entity.Forgot
import uz.paycom.merchantcabinet.core.entity.Invite
import uz.paycom.merchantcabinet.core.entity.Login
import uz.paycom.merchantcabinet.core.entity.MerchantsResult
import uz.paycom.merchantcabinet.core.entity.PersonalInfo
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.core.entity.Register
import uz.paycom.merchantcabinet.core.entity.Report
import uz.paycom.merchantcabinet.core.entity.ReportLink
import uz.paycom.merchantcabinet.core.entity.ReportType
import uz.paycom.merchantcabinet.core.entity.Statistic
import uz.paycom.merchantcabinet.core.entity.StatsResult
import uz.paycom.merchantcabinet.core.entity.User
import uz.paycom.merchantcabinet.core.entity.Verify

/**
 * Request to the server must be in JSON-RPC request format
 */
interface MerchantService {

    /**
     * As with the RxJava call adapter in general, nothing is sent until the Flowable is
     * subscribed; it then emits one parsed ApiResponse and completes, or signals an error.
     */
    @POST("./")
    fun sessionsCode(@Body body: String): Flowable<ApiResponse<Code>>

    /**
     * Thirteen calls in this interface, this one included, parse into Success, so changing Success
     * changes how all of them are read.
     */
    @POST("./")
    fun sessionsActivate(@Body body: String): Flowable<ApiResponse<Success>>

    @POST("./")
    fun trustedDeviceRegister(@Body body: String): Flowable<ApiResponse<Register>>

    @POST("./")
    fun trustedDeviceRemove(@Body body: String): Flowable<ApiResponse<Success>>

    /**
     * Unlike trustedDeviceRegister, this call's result type is List<Register>, so the converter
     * expects a JSON array in the result.
     */
    @POST("./")
    fun trustedDevicesFind(@Body body: String): Flowable<ApiResponse<List<Register>>>

    @POST("./")
    fun usersFindInvitation(@Body body: String): Flowable<ApiResponse<Invite>>

    /**
     * usersAcceptInvitation, usersLogin and usersProxyLogin all parse into Login, so a change to
     * Login affects all three.
     */
    @POST("./")
    fun usersAcceptInvitation(@Body body: String): Flowable<ApiResponse<Login>>

    @POST("./")
    fun usersCreate(@Body body: String): Flowable<ApiResponse<Create>>

    @POST("./")
    fun usersForgot(@Body body: String): Flowable<ApiResponse<Forgot>>

    @POST("./")
    fun usersLogin(@Body body: String): Flowable<ApiResponse<Login>>

    @POST("./")
    fun usersLogout(@Body body: String): Flowable<ApiResponse<Success>>

    @POST("./")
    fun usersGetProfile(@Body body: String): Flowable<ApiResponse<PersonalInfo>>

    /**
     * This call parses into User, not into the PersonalInfo type that usersGetProfile uses.
     */
    @POST("./")
    fun usersChangeLanguage(@Body body: String): Flowable<ApiResponse<User>>

    @POST("./")
    fun usersUpdate(@Body body: String): Flowable<ApiResponse<Success>>

    @POST("./")
    fun usersDeviceToken(@Body body: String): Flowable<ApiResponse<Success>>

    /**
     * The two phone checks parse into different types: usersCheckPhone into Check and
     * usersVerifyPhone into Verify.
     */
    @POST("./")
    fun usersCheckPhone(@Body body: String): Flowable<ApiResponse<Check>>

    @POST("./")
    fun usersChangePassword(@Body body: String): Flowable<ApiResponse<Success>>

    @POST("./")
    fun usersChangePhone(@Body body: String): Flowable<ApiResponse<Success>>

    @POST("./")
    fun usersProxyLogin(@Body body: String): Flowable<ApiResponse<Login>>

    @POST("./")
    fun usersReset(@Body body: String): Flowable<ApiResponse<Success>>

    /**
     * The create, get, pay and cancel calls all parse into a single ReceiptsResult, while
     * receiptsFind parses a list of them.
     */
    @POST("./")
    fun receiptsCreate(@Body body: String): Flowable<ApiResponse<ReceiptsResult>>

    @POST("./")
    fun receiptGetById(@Body body: String): Flowable<ApiResponse<ReceiptsResult>>

    @POST("./")
    fun receiptsFind(@Body body: String): Flowable<ApiResponse<List<ReceiptsResult>>>

    @POST("./")
    fun receiptPay(@Body body: String):Flowable<ApiResponse<ReceiptsResult>>

    @POST("./")
    fun receiptCancel(@Body body: String):Flowable<ApiResponse<ReceiptsResult>>

    @POST("./")
    fun receiptSetViewed(@Body body: String): Flowable<ApiResponse<Success>>

    @POST("./")
    fun receiptSendInvoice(@Body body: String): Flowable<ApiResponse<Success>>

    /**
     * businessFind parses a list of BusinessResult, while businessChangeLogo parses one
     * BusinessResult.
     */
    @POST("./")
    fun businessFind(@Body body: String): Flowable<ApiResponse<List<BusinessResult>>>

    @POST("./")
    fun businessChangeLogo(@Body body: String):Flowable<ApiResponse<BusinessResult>>

    @POST("./")
    fun reportsGetLink(@Body body: String):Flowable<ApiResponse<ReportLink>>

    /**
     * reportsAdd and reportsCancel parse one Report, reportsFind parses a list, and reportsGetLink
     * uses its own ReportLink type.
     */
    @POST("./")
    fun reportsAdd(@Body body: String):Flowable<ApiResponse<Report>>

    @POST("./")
    fun reportsFind(@Body body: String):Flowable<ApiResponse<List<Report>>>

    @POST("./")
    fun reportsCancel(@Body body: String):Flowable<ApiResponse<Report>>

    @POST("./")
    fun reportsGetTypes(@Body body:String): Flowable<ApiResponse<List<ReportType>>>

    @POST("./")
    fun merchantFind(@Body body:String): Flowable<ApiResponse<List<MerchantsResult>>>

    /**
     * Adding a user, changing a role and the single lock, unlock and change-merchant calls all
     * parse into BusinessUsers, while businessRolesFind returns a list of BusinessRole.
     */
    @POST("./")
    fun businessUsersAdd(@Body body:String):Flowable<ApiResponse<BusinessUsers>>

    @POST("./")
    fun businessRolesFind(@Body body:String):Flowable<ApiResponse<List<BusinessRole>>>

    @POST("./")
    fun businessChangeRole(@Body body:String):Flowable<ApiResponse<BusinessUsers>>

    /**
     * trustedDevicesFind, receiptsFind, businessFind, reportsFind, merchantFind and
     * businessRolesFind all parse lists, but this call parses one BusinessUsersResult object.
     */
    @POST("./")
    fun businessUsersFind(@Body body:String):Flowable<ApiResponse<BusinessUsersResult>>

    @POST("./")
    fun businessUserLock(@Body body:String):Flowable<ApiResponse<BusinessUsers>>

    /**
     * This is the only call declared to return Single instead of Flowable, so changing either type
     * changes what its callers must handle.
     */
    @POST("./")
    fun businessUsersRemove(@Body body:String):Single<ApiResponse<Success>>

    /**
     * The lock-all and unlock-all calls parse only into Success, unlike the per-user and
     * per-merchant lock calls, which return BusinessUsers.
     */
    @POST("./")
    fun businessUsersLockAll(@Body body:String):Flowable<ApiResponse<Success>>

    @POST("./")
    fun businessUsersUnLockMerchant(@Body body: String):Flowable<ApiResponse<BusinessUsers>>

    @POST("./")
    fun businessUsersLockMerchant(@Body body: String):Flowable<ApiResponse<BusinessUsers>>

    @POST("./")
    fun usersVerifyPhone(@Body body: String):Flowable<ApiResponse<Verify>>

    @POST("./")
    fun businessUsersUnlockAll(@Body body: String):Flowable<ApiResponse<Success>>

    @POST("./")
    fun businessUsersChangeMerchant(@Body body: String): Flowable<ApiResponse<BusinessUsers>>

    /**
     * merchantsStatisticsOnPayments parses a list of Statistic, and merchantsTotal parses a list
     * of StatsResult.
     */
    @POST("./")
    fun merchantsStatisticsOnPayments(@Body body: String):Flowable<ApiResponse<List<Statistic>>>

    @POST("./")
    fun merchantsTotal(@Body body:String): Flowable<ApiResponse<List<StatsResult>>>

    /**
     * This call parses into BusinessLogoUpload, which is separate from the BusinessResult that
     * businessChangeLogo returns.
     */
    @POST("./")
    fun businessRequestLogoUpload(@Body body: String):Flowable<ApiResponse<BusinessLogoUpload>>
}
