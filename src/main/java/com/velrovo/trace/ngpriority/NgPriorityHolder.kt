package com.velrovo.trace.ngpriority

import okhttp3.OkHttpClient

/**
 * The one OkHttp client that every request of the trace SDK goes through.
 */
object NgPriorityHolder {

    private val okHttpClient = OkHttpClient()

    @JvmStatic
    fun getClient(): OkHttpClient {
        return okHttpClient
    }

}
