/*
 * Gson fills this from JSON with a token and its expiry, the user id and full name, an optional
 * nested ProxyUser and an activation flag; any key that is absent keeps its default.
 */
package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

class Login {
    @SerializedName("expires_at") val expiresAt: String?  = null
    @SerializedName("proxy_user") val proxyUser: ProxyUser?  = null
    @SerializedName("full_name") val fullName: String?  = null
    @SerializedName("user_id") val userId: String?  = null
    @SerializedName("expires_in") val expiresIn: Int = 0
    @SerializedName("activation_required") val activationRequired: Boolean = false
    val token: String?  = null
}
