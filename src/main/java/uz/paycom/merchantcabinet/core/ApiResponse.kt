package uz.paycom.merchantcabinet.core

/**
 * Both fields start as null; error is read-only from Kotlin code.
 */
class ApiResponse<T> {
    var result: T? =null
    val error:ApiError?=null

}
