/*
 * Checks PersistentTimedCache, which keeps entries both in memory and in the default Paper book,
 * by driving time with Robolectric's shadow clock. Each test starts from an initialised, emptied
 * book, so records left by an earlier test cannot be loaded back in. The tests read disk state
 * straight from Paper to confirm that a record is removed or reloaded. The first constructor
 * argument acts as capacity and the second as a TTL in milliseconds, as the tests themselves show:
 * one slot evicts "a", and 1000 ms expires at exactly 1000.
 */
package uz.paycom.merchantcabinet.cache

import android.app.Application
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedSystemClock
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** What the repositories cache, and when it expires. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimedCacheTest {

    @Before
    fun setUp() {
        // Paper needs a context before any book can be used, and destroy wipes whatever a previous
        // test wrote, so the constructor's load starts from nothing.
        Paper.init(RuntimeEnvironment.getApplication())
        Paper.book().destroy()
    }

    @Test
    fun entryLivesUntilItsTtlThenLeavesMemoryAndDisk() {
        val cache = PersistentTimedCache<String, String>(10, 1000)
        cache.put("receipts", "page 1")
        ShadowSystemClock.advanceBy(Duration.ofMillis(999))
        assertEquals("page 1", cache["receipts"])

        // The entry is still served at 999 ms of a 1000 ms TTL, and one more millisecond expires
        // it, so reaching the expiry time itself counts as expired.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        assertNull(cache["receipts"])
        assertFalse(Paper.book().contains("receipts"))
    }

    @Test
    fun liveRecordOnDiskIsLoadedBackAndExpiredOneDeleted() {
        PersistentTimedCache<String, String>(10, 1000).apply {
            put("live", "kept")
        }
        // Writes a record by hand whose wall-clock expiry is one millisecond in the past, so it is
        // already expired when the next cache loads it.
        Paper.book().write("old", CacheEntry("stale", System.currentTimeMillis() - 1))

        val restarted = PersistentTimedCache<String, String>(10, 1000)
        assertEquals("kept", restarted["live"])
        // The reloaded key keeps an expiry ahead of now(), so loading restored its time rather
        // than treating it as expired.
        assertTrue(restarted.getExpiry("live") > restarted.now())
        assertNull(restarted["old"])
        assertFalse(Paper.book().contains("old"))
    }

    @Test
    fun recordFromBeforeARebootExpiresWithItsTtl() {
        // Moves the clock an hour ahead, so the write happens at an elapsedRealtime far above the
        // value the reset returns to.
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        PersistentTimedCache<String, String>(10, 1).put("receipts", "page 1")
        val written = System.currentTimeMillis()
        ShadowPausedSystemClock.reset() // the reboot starts elapsedRealtime again
        // Spins until the real wall clock passes the write time plus the 1 ms TTL, so the record
        // is expired by wall time even though elapsedRealtime went back.
        while (System.currentTimeMillis() <= written + 1) Thread.yield()
        assertNull(PersistentTimedCache<String, String>(10, 1)["receipts"])
    }

    @Test
    fun evictedOrReplacedKeyLosesItsExpiry() {
        val cache = PersistentTimedCache<String, String>(1, 1000)
        cache.put("a", "1")
        val expiryOfA = cache.getExpiry("a")
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        cache.put("a", "2")
        // Replacing the value 500 ms later moves the expiry by the same 500, so every put restarts
        // the TTL.
        assertEquals(expiryOfA + 500, cache.getExpiry("a"))

        cache.put("b", "3")
        // With one slot, putting "b" evicts "a", and getExpiry returns 0 for a key with no expiry.
        assertEquals(0L, cache.getExpiry("a"))
    }
}
