/*
 * Report states; each one except ALL maps to a lowercase wire name for Gson, while ALL keeps its
 * constant name.
 */
package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

enum class ReportState {
    ALL,
    @SerializedName("created") CREATED,
    @SerializedName("queued") QUEUED,
    @SerializedName("started") STARTED,
    @SerializedName("finished") FINISHED,
    @SerializedName("cancelled") CANCELLED,
    @SerializedName("error") ERROR
}
