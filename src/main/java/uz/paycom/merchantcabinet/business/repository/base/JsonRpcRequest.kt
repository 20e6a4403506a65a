/*
 * Holds one JSON-RPC 2.0 request object. build() writes jsonrpc, method and any params passed to
 * the constructor into request, and setParams then adds the params member or replaces the existing
 * one.
 */
package uz.paycom.merchantcabinet.business.repository.base

import com.google.gson.JsonObject

/**
 * Builds a json request based on json rpc 2.0 protocol
 */
class JsonRpcRequest(
    private val methodName: String,
    private val params : JsonObject? = null ) {

    val request:JsonObject = JsonObject()

    fun setParams(jsonParams: JsonObject){
        request.add("params",jsonParams)
    }

    fun build(): JsonObject{
        request.apply {
            addProperty("jsonrpc","2.0")
            addProperty("method",methodName)
            params?.let {
                add("params",it)
            }

            return this
        }
    }

    companion object
}
