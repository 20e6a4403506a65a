/*
 * Maps first_name and last_name to camel-case fields. middle_name keeps its JSON name and stays
 * private.
 */
package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

class BusinessPersonal {
    @SerializedName("first_name") val firstName:String?=null
    @SerializedName("last_name") val lastName:String?=null
    private val middle_name:String?=null

}
