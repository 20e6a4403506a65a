package uz.paycom.merchantcabinet.cache

/**
 * Paper stores this record: the value plus its absolute expiry on the wall clock
 * (System.currentTimeMillis), as the elapsedRealtime clock starts again at each reboot.
 */
class CacheEntry<T> {

    val value: T

    val expiresAt: Long

    constructor(value: T, expiresAt: Long) {
        this.value = value
        this.expiresAt = expiresAt
    }
}
