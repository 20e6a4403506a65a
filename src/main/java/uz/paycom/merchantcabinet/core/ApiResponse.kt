package uz.paycom.merchantcabinet.core

/**
 * Both fields start as null; error is read-only from Kotlin code.
 */
class ApiResponse<T> {
    var result: T? =null
    val error:ApiError?=null

    // Lets callers take a response apart as (result, error).
    operator fun component1() = result
    operator fun component2() = error

}
