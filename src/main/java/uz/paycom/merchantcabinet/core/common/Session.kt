/*
 * Keeps a login token, expiry values, an activation flag and optional user details. Only the token
 * and the activation flag can change after construction.
 */
package uz.paycom.merchantcabinet.core.common

import uz.paycom.merchantcabinet.core.entity.ProxyUser

class Session(
    var token: String?,
    private val expires_in: Int,
    private val expires_at: String?,
    var activation_required: Boolean,
    private val local_created_time: Long,
    val userId: String? = null,
    private val full_name: String? = null,
    val proxyUser: ProxyUser? = null
) {
    /**
     * Only token becomes null; every other field keeps its value.
     */
    fun clearToken() {
        token = null
    }

    var isActivationRequired: Boolean
        get() = activation_required
        set(value) { activation_required = value }
}
