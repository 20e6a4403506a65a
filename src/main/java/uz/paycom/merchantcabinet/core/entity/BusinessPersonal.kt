package uz.paycom.merchantcabinet.core.entity

/**
 * middle_name is private; only first and last name are readable.
 */
class BusinessPersonal {
    val first_name:String?=null
    val last_name:String?=null
    private val middle_name:String?=null

}
