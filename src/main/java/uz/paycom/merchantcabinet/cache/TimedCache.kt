package uz.paycom.merchantcabinet.cache

import android.os.SystemClock
import androidx.collection.LruCache

/**
 * An [LruCache] paired with a map of expiry times per key; an entry dropped from the
 * [LruCache] also loses its expiry time.
 *
 * Since the underlying [LruCache] is limited by the number of entries in the cache,
 * no "expirer" is called, i.e. it is assumed that we always have enough entries in the cache.
 *
 */
open class TimedCache<K, V>(
    private val maxSize: Int,
    protected val ttl: Long
) {
    private val lruCache: LruCache<K, V>

    private val expiries: MutableMap<K, Long> = HashMap(maxSize)

    /**
     * All in-memory expiry times use this clock, which is monotonic and ignores wall-clock changes.
     */
    fun now(): Long {
        return SystemClock.elapsedRealtime()
    }

    fun getExpiry(key: K): Long {
        val expiry = expiries[key]
        // A key with no recorded expiry reads as 0, which now() has always reached, so it counts
        // as expired.
        return expiry ?: 0L
    }

    init {
        lruCache = ExpiringLru(maxSize)
    }

    protected fun getLruCache(): LruCache<K, V> {
        return lruCache
    }

    protected fun getExpiries(): MutableMap<K, Long> {
        return expiries
    }

    fun removeExpiry(key: K) {
        expiries.remove(key)
    }

    protected fun entryWeight(): Int {
        return 1
    }

    private inner class ExpiringLru(maxSize: Int) : LruCache<K, V>(maxSize) {

        /**
         * Fires on eviction, removal and replacement alike, so expiries never keeps a key the LRU
         * has dropped.
         */
        override fun entryRemoved(evicted: Boolean, key: K, oldValue: V, newValue: V?) {
            removeExpiry(key)
        }


        /**
         * Every entry weighs 1, so maxSize is a count of entries.
         */
        override fun sizeOf(key: K, value: V): Int {
            return entryWeight()
        }
    }
}
