/*
 * Two states whose JSON names, through SerializedName, are chunk and batch.
 */
package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

enum class AdaptiveState(private val type: String) {
    @SerializedName("chunk")
    CHUNK("chunk"), @SerializedName("batch")
    BATCH("batch")
}
