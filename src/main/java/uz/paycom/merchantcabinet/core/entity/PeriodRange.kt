package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

/**
 * Sent and read as from and to. Either bound may be null, unlike FilterRange, where both are required.
 */
class PeriodRange(
    @SerializedName("from") val start: String?,
    @SerializedName("to") val end: String?
)
