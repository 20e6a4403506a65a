/*
 * Turns a method name and a parameter map into a JSON-RPC 2.0 request string. buildRequestBody has
 * JsonRpcRequest write the jsonrpc and method members, fills a params object from the map, and
 * serializes the result with the injected Gson, so injection must happen before the first call.
 */
package uz.paycom.merchantcabinet.business.repository.base

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import javax.inject.Inject

import uz.paycom.merchantcabinet.prefs.PreferenceStorage
import uz.paycom.merchantcabinet.cache.PersistentTimedCache
import uz.paycom.merchantcabinet.data.remote.MerchantService

/**
 * Used to prepare JSON-RPC request bodies
 */
open class AbstractRpcService{

    @Inject
    protected lateinit var gson: Gson

    @Inject
    protected lateinit var cache: PersistentTimedCache<String, Any>

    @Inject
    protected lateinit var merchantService: MerchantService

    @Inject
    protected lateinit var preferenceService : PreferenceStorage

    private val TAG = this.javaClass.simpleName

    /**
     * Returns the request body as a JSON string, adding params depending on their types
     */
    protected fun buildRequestBody(methodName: String, params: Map<*, *>?): String{
        val requestBuilder = JsonRpcRequest(methodName)
        // build() runs before setParams, so setParams replaces any params that build added; here
        // build adds none, because no params object is passed to the constructor.
        requestBuilder.build()
        val paramsBuilder = JsonObject()

        // A null or empty map still produces an empty params object. Keys must be Strings, and
        // values that are not String, Number, Boolean or Array are left out.
        params?.entries?.forEach {
            if(it.value is String){
                it.key.let { key ->
                    paramsBuilder.addProperty(key as String, it.value as String)
                }
            }
            else if(it.value is Number){
                it.key.let { key ->
                    paramsBuilder.addProperty(key as String, it.value as Number)
                }
            }
            else if(it.value is Boolean){
                it.key.let { key ->
                    paramsBuilder.addProperty(key as String, it.value as Boolean)
                }
            }
            else if (it.value is Array<*>) {
                val array = JsonArray()
                // Arrays become JSON arrays of strings, so arrayOf("a", "b") gives ["a","b"].
                val arr = it.value as Array<String>
                for (item in arr) {
                    array.add(item)
                }
                paramsBuilder.add(it.key as String, array)
            }
        }

        requestBuilder.setParams(paramsBuilder)

        return gson.toJson(requestBuilder.request)
    }
}
