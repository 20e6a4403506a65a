package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

/**
 * Only name (full_name on the wire) is public; user_id and phone are private with no accessor.
 */
class ProxyUser {
    private val user_id: String? = null
    @SerializedName("full_name") val name: String? = null
    private val phone: String? = null
}
