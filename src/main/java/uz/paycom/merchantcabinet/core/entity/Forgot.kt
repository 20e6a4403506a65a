/*
 * Has the same public fields as Create, plus timeout and phone, which are private and have no
 * accessor; Gson still fills them by reflection.
 */
package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

class Forgot {
    @SerializedName("expires_at") val expiresAt: String?  = null
    @SerializedName("expires_in") val expiresIn: Int = 0
    @SerializedName("activation_required") val activationRequired: Boolean = false
    private val timeout: Int = 0
    private val phone: String? = null
    val token: String?  = null
}
