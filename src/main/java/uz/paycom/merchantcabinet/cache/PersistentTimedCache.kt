package uz.paycom.merchantcabinet.cache

import io.paperdb.Paper

class PersistentTimedCache<K, V>(maxSize: Int, ttl: Long) : TimedCache<K, V>(maxSize, ttl) {

    @Synchronized
    operator fun get(key: K): V? {
        var value: V? = getLruCache()[key]
        if (value != null) {

            // An entry expires once now reaches its expiry; an expired entry is removed from
            // memory and from Paper.
            if (now() >= getExpiry(key)) {
                remove(key)
                value = null
            }
        } else {
            // Paper stores entries under key.toString(), so distinct keys with equal strings share
            // one record.
            val entry = Paper.book().read<CacheEntry<V>>(key.toString())
            if (entry != null) {
                // A record from disk is loaded back into memory only while it is still live; an
                // expired one is deleted. Its expiry is on the wall clock, which a reboot keeps.
                val left = entry.expiresAt - System.currentTimeMillis()
                if (left > 0) {
                    getLruCache().put(key, entry.value)
                    getExpiries()[key] = now() + left
                    value = entry.value
                } else {
                    Paper.book().delete(key.toString())
                }
            }
        }
        return value
    }

    @Synchronized
    fun put(key: K, value: V): V? {
        val result = getLruCache().put(key, value)
        val expires = now() + ttl
        Paper.book().write(key.toString(), CacheEntry(value, System.currentTimeMillis() + ttl))
        // Set after the LRU put, because replacing a key fires entryRemoved, which would wipe an
        // expiry recorded earlier.
        getExpiries()[key] = expires
        return result
    }

    fun remove(key: K): V? {
        Paper.book().delete(key.toString())
        return getLruCache().remove(key)
    }
}
