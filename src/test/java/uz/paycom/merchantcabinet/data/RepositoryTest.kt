/*
 * Exercises the repositories as the Dagger component builds them, sending real requests to the
 * test server and checking sessions, errors, the timed cache and request bodies. Repositories come
 * from the activity injector's generated create methods, reached by reflection, and singletons
 * come from the component's private provider fields. Each test therefore shares the cache and
 * preferences the app itself would use. signIn's three calls must run in order: login stores a
 * token, requestSmsCode sends a code for that session, and sessionsActivate confirms it with the
 * code the server issued last.
 */
package uz.paycom.merchantcabinet.data

import com.google.gson.Gson
import com.google.gson.JsonParser
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowSystemClock
import uz.paycom.merchantcabinet.JobTest
import uz.paycom.merchantcabinet.business.repository.base.AbstractRpcService
import uz.paycom.merchantcabinet.core.entity.ReceiptsFilter
import uz.paycom.merchantcabinet.core.entity.ReceiptsFind
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository
import uz.paycom.merchantcabinet.data.repository.UserRepository
import uz.paycom.merchantcabinet.di.component.DaggerAppComponent
import uz.paycom.merchantcabinet.prefs.PreferenceStorage
import java.time.Duration

/** The data layer as DaggerAppComponent joins it, against the stand-in server. */
class RepositoryTest : JobTest() {

    /**
     * Phone of the account the server knows, which signs in with the password owner123.
     */
    private val owner = "998901234567"

    /** A repository as the component's activity injector builds it for a presenter. */
    private fun <T> repository(cls: Class<T>): T {
        val injector = app.applicationComponent.activityComponent()
        // Finds the private create<SimpleName> method on the generated injector, so this works
        // only for classes it exposes under that exact name; any other class throws
        // NoSuchMethodException.
        val create = injector.javaClass.getDeclaredMethod("create" + cls.simpleName).apply { isAccessible = true }
        return cls.cast(create.invoke(injector))
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> provided(field: String): T {
        // Reads a private provider field of the generated component by its name, such as
        // storageProvider, and takes its current instance.
        val provider = DaggerAppComponent::class.java.getDeclaredField(field).apply { isAccessible = true }
        return (provider.get(app.applicationComponent) as Provider<T>).get()
    }

    /** Signs the owner in and confirms the session with the SMS code, as the sign-in screens do. */
    private fun signIn(users: UserRepository = repository(UserRepository::class.java)) {
        users.login(mapOf("phone" to owner, "password" to "owner123")).blockingFirst()
        users.requestSmsCode(null).blockingFirst()
        // lastSmsCode gives the code the server last sent to that phone; the !! fails the test if
        // none was sent.
        users.sessionsActivate(mapOf("code" to server.lastSmsCode(owner)!!)).blockingFirst()
    }

    @Test
    fun loginStoresTheSessionThatLaterRequestsCarry() {
        val users = repository(UserRepository::class.java)
        val login = users.login(mapOf("phone" to owner, "password" to "owner123")).blockingFirst().result!!
        val session = users.getSession()!!
        assertEquals(login.token, session.token)
        assertEquals("u1", session.userId)
        // A fresh login still needs SMS activation before the session counts as confirmed.
        assertTrue(session.isActivationRequired)

        // Only a request carrying the stored token gets an SMS code and can activate the session.
        assertEquals(owner, users.requestSmsCode(null).blockingFirst().result!!.phone)
        assertTrue(users.sessionsActivate(mapOf("code" to server.lastSmsCode(owner)!!)).blockingFirst().result!!.success)
        assertFalse(users.getSession()!!.isActivationRequired)
        // blockingLast takes the final emission, because getProfile can replay a stored reply
        // before the server's.
        assertEquals("owner@example.com", users.getProfile().blockingLast().result!!.email)

        // Checking a phone drops the token at once; the server then refuses the session.
        users.checkPhone(mapOf("phone" to owner))
        assertNull(users.getSession()!!.token)
        assertTrue(runCatching { users.requestSmsCode(null).blockingFirst() }.isFailure)
    }

    @Test
    fun wrongPasswordReachesTheCallerAsApiErrorInTheUsersLanguage() {
        // The language is set on the component's own storage, the one the repositories read, so
        // the server's error arrives in Uzbek.
        provided<PreferenceStorage>("storageProvider").setUserLanguage("uz")
        val users = repository(UserRepository::class.java)
        // A refused login comes back as a reply with an error and no result rather than as a
        // thrown exception.
        val (result, error) = users.login(mapOf("phone" to owner, "password" to "wrong")).blockingFirst()
        assertNull(result)
        assertEquals("Telefon raqami yoki parol noto'g'ri", error!!.message)
        // A failed login stores no session at all.
        assertNull(users.getSession())
    }

    @Test
    fun receiptListIsServedFromTheSharedTimedCacheBeforeTheServerAnswers() {
        signIn()
        val all = ReceiptsFind()
        val first = repository(ReceiptsRepository::class.java).findReceipts(all).blockingIterable().toList()
        // Nothing is cached yet, so the query emits only the server's page.
        assertEquals(1, first.size)
        assertTrue(first[0].result!!.isNotEmpty())

        // Another repository shares the component's cache: the same query replays the cached page first.
        val again = repository(ReceiptsRepository::class.java).findReceipts(all).blockingIterable().toList()
        assertEquals(2, again.size)
        // The replayed page is the very object cached from the first query, followed by the
        // server's fresh page.
        assertSame(first[0], again[0])

        // A different filter, here merchant m3, makes a different cache key, so no cached page is
        // replayed.
        val m3 = ReceiptsFind(ReceiptsFilter(null, null, null, null, null, null, arrayOf("m3"), null))
        assertEquals(1, repository(ReceiptsRepository::class.java).findReceipts(m3).blockingIterable().count())

        // After the component's 30 minutes the cached page is gone and only the server answers.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31))
        assertEquals(1, repository(ReceiptsRepository::class.java).findReceipts(all).blockingIterable().count())
    }

    @Test
    fun cashboxesAndProfileReplayTheirStoredReplyUnlessTheCacheIsSkipped() {
        val users = repository(UserRepository::class.java)
        signIn(users)
        assertEquals(1, users.getProfile().blockingIterable().count())
        // The second call replays the stored profile first and then the fresh one, giving two
        // emissions.
        assertEquals(2, users.getProfile().blockingIterable().count())

        val business = repository(BusinessRepository::class.java)
        val fresh = business.getMerchants().blockingIterable().toList()
        assertEquals(1, fresh.size)
        assertEquals(setOf("m1", "m2", "m3"), fresh[0].result!!.map { it.id }.toSet())
        assertEquals(2, business.getMerchants().blockingIterable().count())
        // useCache = false skips the stored reply, leaving only the server's answer.
        assertEquals(1, business.getMerchants(useCache = false).blockingIterable().count())
    }

    @Test
    fun requestBodyKeepsStringsNumbersBooleansAndStringArraysOnly() {
        val rpc = object : AbstractRpcService() {
            init {
                // Uses the component's Gson, so the body is serialised exactly as the app does it.
                gson = provided<Gson>("gsonProvider")
            }

            fun body(params: Map<*, *>?) = buildRequestBody("receipts.find", params)
        }
        // As the expected JSON shows, the list of Ints and the null are dropped, while the string,
        // number, boolean and string array are kept.
        val params = linkedMapOf(
            "account" to "7", "amount" to 5000, "viewed" to true, "merchant_id" to arrayOf("m1", "m2"),
            "state" to listOf(0, 4), "description" to null)
        // Compared as parsed JSON, so key order and whitespace do not matter.
        assertEquals(
            JsonParser.parseString("""{"jsonrpc":"2.0","method":"receipts.find",
                "params":{"account":"7","amount":5000,"viewed":true,"merchant_id":["m1","m2"]}}"""),
            JsonParser.parseString(rpc.body(params)))
        // Null params produce an empty params object, compared here as an exact string.
        assertEquals("""{"jsonrpc":"2.0","method":"receipts.find","params":{}}""", rpc.body(null))
    }
}
