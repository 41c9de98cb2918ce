/*
 * Gives process-wide access to the application Context in mContext, a debug flag, and the channel
 * code, token and usage and carrack managers, each obtained by delegating to bbase.
 */
package com.daltedex.business

import android.content.Context
import com.daltedex.business.func.carrack.CarrackManager
import com.daltedex.business.func.noah.usage.UsageManager

object BBaseCore {

    /**
     * Must be assigned before app() is called, because reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    @Deprecated(message = "")
    @JvmStatic
    var isDebug = false

    object Modules {
        @JvmStatic
        fun usage(): UsageManager {
            return bbase.usage()
        }

        @JvmStatic
        fun carrack(): CarrackManager {
            return bbase.carrack()
        }

    }

    @JvmStatic
    fun app(): Context {
        return mContext
    }

    @JvmStatic
    fun getChannelCode(): String {
        return bbase.getChannelCode()
    }


    /**
     * Returns the same value as getChannelCode, since both delegate to bbase.getChannelCode().
     */
    @JvmStatic
    fun getRecommendChannelCode(): String {
        return bbase.getChannelCode()
    }

    @JvmStatic
    fun getToken(): String? {
        return bbase.getToken()
    }

    @JvmStatic
    fun modules(): Modules {
        return Modules
    }
}
