/*
 * Wraps user and session RPC calls to the merchant service and adds local side effects to the
 * returned Flowables. Session state lives in the Paper store under one key: login-style calls
 * clear its token first and save a new Session built from the response, while activation and reset
 * clear its activation flag. Side effects in doOnNext run only when a subscriber receives a
 * response. getProfile builds its own Flowable instead, serving the cached profile before the
 * server's answer through the two profile consumers.
 */
package uz.paycom.merchantcabinet.data.repository

import android.util.Log
import com.google.gson.JsonObject
import io.paperdb.Paper
import io.paperdb.PaperDbException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import javax.inject.Inject
import uz.paycom.merchantcabinet.business.repository.base.AbstractRpcService
import uz.paycom.merchantcabinet.business.repository.base.JsonRpcRequest
import uz.paycom.merchantcabinet.core.ApiResponse
import uz.paycom.merchantcabinet.core.Success
import uz.paycom.merchantcabinet.core.common.Session
import uz.paycom.merchantcabinet.core.entity.Check
import uz.paycom.merchantcabinet.core.entity.Code
import uz.paycom.merchantcabinet.core.entity.Create
import uz.paycom.merchantcabinet.core.entity.Forgot
import uz.paycom.merchantcabinet.core.entity.Invite
import uz.paycom.merchantcabinet.core.entity.Login
import uz.paycom.merchantcabinet.core.entity.PersonalInfo
import uz.paycom.merchantcabinet.core.entity.User
import uz.paycom.merchantcabinet.core.entity.Verify

class UserRepository @Inject constructor() : AbstractRpcService() {

    fun changeLanguage(params: Map<*, *>?): Flowable<ApiResponse<User>> {
        // The language is taken from the same params that were sent and is stored locally once a
        // response arrives.
        return merchantService.usersChangeLanguage(buildRequestBody("users.change_language", params)).doOnNext { preferenceService.setUserLanguage(params?.get("language") as String) }
    }

    fun findInvitation(body: Map<*, *>?): Flowable<ApiResponse<Invite>> {
        // Any response drops the stored token.
        return merchantService.usersFindInvitation(buildRequestBody("users.find_invitation", body)).doOnNext { clearSession() }
    }

    /**
     * The session's other fields are kept. With nothing stored, nothing is written, because
     * saveSession ignores null.
     */
    fun clearSession() {
        val session = getSession()
        session?.clearToken()
        saveSession(session)
    }

    /**
     * Returns null both when no session is stored and when Paper throws a RuntimeException on
     * reading; the exception message is logged at debug level.
     */
    fun getSession(): Session? {
        return try {
            Paper.book().read("sessionUser")
        } catch (e: RuntimeException) {
            Log.d(UserRepository::class.java.simpleName, e.message ?: "")
            null
        }
    }

    /**
     * A null session is ignored rather than deleting the stored one.
     */
    fun saveSession(session: Session?) {
        session?.let {
            Paper.book().write("sessionUser", it)
        }
    }

    fun sessionsActivate(body: Map<Any, Any>?): Flowable<ApiResponse<Success>> {
        // Only a result whose success is true clears the activation flag; any other response
        // leaves the session untouched.
        return merchantService.sessionsActivate(buildRequestBody("sessions.activate", body)).doOnNext { response ->
            if (response.result?.success == true) {
                val session = getSession()
                session?.isActivationRequired = false
                saveSession(session)
            }
        }
    }


    fun requestSmsCode(body: Map<Any, Any>?): Flowable<ApiResponse<Code>> {
        return merchantService.sessionsCode(buildRequestBody("sessions.sms_activation_code", body))
    }

    fun changePassword(body: Map<Any, Any>?): Flowable<ApiResponse<Success>> {
        return merchantService.usersChangePassword(buildRequestBody("users.change_password", body))
    }

    fun changePhone(body: Map<Any, Any>?): Flowable<ApiResponse<Success>> {
        return merchantService.usersChangePhone(buildRequestBody("users.change_phone", body))
    }

    fun checkPhone(body: Map<Any, Any>?): Flowable<ApiResponse<Check>> {
        // This runs when the Flowable is built, before any subscription, unlike the doOnNext side
        // effects.
        clearSession()
        return merchantService.usersCheckPhone(buildRequestBody("users.check_phone", body))
    }

    fun createUser(body: Map<Any, Any>?): Flowable<ApiResponse<Create>> {
        clearSession()
        return merchantService.usersCreate(buildRequestBody("users.create", body)).doOnNext { response ->
                    response.result?.let {
                        // The fifth argument stamps the device time in milliseconds when the
                        // response arrived, next to the server's expiresIn and expiresAt.
                        val session = Session(
                                it.token, it.expiresIn, it.expiresAt,
                                it.activationRequired, System.currentTimeMillis())
                        saveSession(session)
                    }
                }
    }

    fun receiveDeviceToken(body: Map<*, *>?): Flowable<ApiResponse<Success>> {
        return merchantService.usersDeviceToken(buildRequestBody("users.receive_device_token", body))
    }

    fun forgotPassword(body: Map<Any, Any>?): Flowable<ApiResponse<Forgot>> {
        clearSession()
        return merchantService.usersForgot(buildRequestBody("users.forgot_password", body)).doOnNext { response ->
                    response.result?.let {
                        // Same session shape as createUser, without a user id or name.
                        val session = Session(it.token, it.expiresIn, it.expiresAt,
                                it.activationRequired, System.currentTimeMillis())
                        saveSession(session)
                    }
                }
    }

    /**
     * Emits the cached profile first, if any, then the one loaded from the server, which is cached in turn.
     **/
    fun getProfile(): Flowable<ApiResponse<PersonalInfo>> {
        return Flowable.create({ emitter ->
            try {
                // A cached response is emitted before the network call starts.
                Paper.book().read<ApiResponse<PersonalInfo>>("users.get_profile")?.let { emitter.onNext(it) }
            } catch (e: PaperDbException) {
                // Deleting an unreadable entry means later calls skip straight to the server
                // instead of failing on it again.
                Paper.book().delete("users.get_profile")
            }
            // The request carries no params, so the JSON-RPC body is built here and serialised
            // with the shared gson.
            val request = JsonRpcRequest("users.get_profile").build()
            val bodyJson = gson.toJson(request)
            val observable = merchantService.usersGetProfile(bodyJson)
            // The success consumer emits, completes and then caches, while the error consumer
            // forwards only if the subscriber is still there.
            observable.subscribe(ProfileSuccessConsumer(emitter), ProfileErrorConsumer(emitter))
        }, BackpressureStrategy.LATEST)
    }

    fun login(body: Map<Any, Any>?): Flowable<ApiResponse<Login>> {
        clearSession()
        return merchantService.usersLogin(buildRequestBody("users.login", body)).doOnNext { response ->
                    response.result?.let {
                        // Unlike createUser, a login session also keeps userId and fullName.
                        val session = Session(
                                it.token, it.expiresIn, it.expiresAt,
                                it.activationRequired, System.currentTimeMillis(), it.userId, it.fullName)
                        saveSession(session)
                    }
                }
    }


    fun proxyLogin(body: Map<Any, Any>?): Flowable<ApiResponse<Login>> {
        clearSession()
        return merchantService.usersProxyLogin(buildRequestBody("users.proxy_login", body)).doOnNext { response ->
                    response.result?.let {
                        // Adds proxyUser to what login stores.
                        val session = Session(it.token, it.expiresIn, it.expiresAt,
                                it.activationRequired, System.currentTimeMillis(), it.userId, it.fullName, it.proxyUser)
                        saveSession(session)
                    }
                }
    }


    fun resetPassword(body: Map<Any, Any>?): Flowable<ApiResponse<Success>> {
        return merchantService.usersReset(buildRequestBody("users.reset_password", body)).doOnNext { response ->
            if (response.result?.success == true) {
                val session = getSession()
                session?.isActivationRequired = false
                saveSession(session)
            }
        }
    }

    /**
     * Params are built by hand, with the three names nested under a personal object and email at
     * the top level.
     */
    fun updateProfile(personalInfo: PersonalInfo): Flowable<ApiResponse<Success>> {
        val personalJson = JsonObject()
        personalJson.addProperty("first_name", personalInfo.personal.firstName)
        personalJson.addProperty("last_name", personalInfo.personal.lastName)
        personalJson.addProperty("middle_name", personalInfo.personal.middleName)

        val paramsJson = JsonObject()

        if (personalInfo.email.isNullOrEmpty()) {
            // An empty or null email is stored as an explicit JsonNull rather than an empty
            // string.
            paramsJson.add("email", null)
        } else {
            paramsJson.addProperty("email", personalInfo.email)
        }

        paramsJson.add("personal", personalJson)
        // The JsonObject itself is passed as the params of the request.
        val jsonObject = JsonRpcRequest("users.update", paramsJson).build()
        val bodyJsonString = gson.toJson(jsonObject)
        return merchantService.usersUpdate(bodyJsonString)
    }

    fun verifyPhone(body: Map<Any, Any>?): Flowable<ApiResponse<Verify>> {
        return merchantService.usersVerifyPhone(buildRequestBody("users.verify_phone", body))
    }

    companion object {

    }

    fun acceptInvitation(body: Map<Any, Any>?): Flowable<ApiResponse<Login>> {
        // Unlike login, no clearSession runs first. A result replaces the stored session outright,
        // built with userId but not fullName.
        return merchantService.usersAcceptInvitation(buildRequestBody("users.accept_invitation", body)).doOnNext { response ->
            response.result?.let {
                val session = Session(
                        it.token, it.expiresIn, it.expiresAt,
                        it.activationRequired, System.currentTimeMillis(), it.userId)
                saveSession(session)
            }
        }
    }

}
