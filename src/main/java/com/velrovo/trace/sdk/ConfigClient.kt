/*
 * Posts a JSON ConfigRequest to ConfigServer's URL through the client from NgPriorityHolder and
 * delivers the result to callback asynchronously, on OkHttp's callback thread rather than the
 * caller's. The callback gets the parsed ConfigResponse only when its code is 0. It gets null on a
 * network failure, an empty body, malformed JSON or any other code.
 */
package com.velrovo.trace.sdk

import android.util.Log
import com.velrovo.trace.TraceDebug
import com.velrovo.trace.ngpriority.NgPriorityHolder
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

internal object ConfigClient {

    fun requestConfig(
        token: String,
        appId: String,
        identifier: String,
        packageName: String,
        callback: ((response: ConfigResponse?) -> Unit)
    ) {
        val configRequest = ConfigRequest(
            token, identifier, appId, packageName, "1.0.1"
        )
        val request = Request.Builder()
            .url(ConfigServer.getUrl())
            .post(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    getGson().toJson(configRequest)
                )
            )
            .build()
        NgPriorityHolder.getClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The callback runs before the log and stack trace, so the caller always gets null
                // on this path.
                callback.invoke(null)
                if (TraceDebug.isEnabled()) {
                    Log.d("NagaStock", "get configonFailure")
                }
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body. A null body leaves data null, and the elvis
                // branch then passes null.
                val data = response.body()?.string()
                if (TraceDebug.isEnabled()) {
                    Log.d("NagaStock", "get config $data")
                }
                data?.let {
                    // Parse errors are caught and become null, which then takes the same path as a
                    // non-zero code.
                    val configResponse = try {
                        getGson().fromJson(it, ConfigResponse::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    if (configResponse?.code == 0) {
                        callback.invoke(configResponse)
                    } else {
                        callback.invoke(null)
                    }
                } ?: callback.invoke(null)
            }
        })
    }

    private fun getGson(): Gson {
        return gsonLazy.value
    }

    /**
     * One Gson instance is built on first use and reused for both serializing requests and parsing
     * responses.
     */
    private val gsonLazy = lazy { Gson() }

}
