/*
 * Gson fills these read-only fields from JSON, mapping the snake_case keys through SerializedName;
 * any key that is absent keeps its null, zero or false default.
 */
package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

class Create {
    @SerializedName("expires_at") val expiresAt: String? = null
    @SerializedName("expires_in") val expiresIn: Int = 0
    @SerializedName("activation_required") val activationRequired: Boolean = false
    val token: String? = null
}
