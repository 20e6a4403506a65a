package uz.paycom.merchantcabinet.core.entity

class Register {
    /**
     * id is never null and starts empty; other fields default to null.
     */
    var id: String = ""
    private val last_login_at: String? = null
    val key: String? = null
    val title: String? = null
    private val app_type: Byte = 0
    private val updated_at: String? = null
    val created_at: String? = null
}
