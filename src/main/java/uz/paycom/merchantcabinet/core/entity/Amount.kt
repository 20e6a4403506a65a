/*
 * Maps JSON value and delta to sum and growth as Long values.
 */
package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

class Amount(
     @SerializedName("value") val sum: Long,
     @SerializedName("delta") val growth: Long
)
