package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

/**
 * Only code and name (name and title on the wire) can be read from outside this class.
 */
class ReportType(private val description: String, @SerializedName("name") val code: String, @SerializedName("title") val name: String)
