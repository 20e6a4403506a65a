package uz.paycom.merchantcabinet.core.entity

/**
 * All three name parts are required and non-null, including middle_name.
 */
class Personal(
    val first_name: String,
    val last_name: String,
    val middle_name: String
)
