package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

class Register {
    /**
     * id and key are never null and start empty; other fields default to null.
     */
    var id: String = ""
    private val last_login_at: String? = null
    val key: String = ""
    val title: String? = null
    private val app_type: Byte = 0
    private val updated_at: String? = null
    @SerializedName("created_at") val createdAt: String? = null
}
