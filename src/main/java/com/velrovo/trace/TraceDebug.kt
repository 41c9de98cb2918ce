package com.velrovo.trace

import android.util.Log

/**
 * Debug logging of the trace SDK, on when the "NagaStock" log tag is loggable at DEBUG.
 */
object TraceDebug {

    @JvmStatic
    fun isEnabled(): Boolean {
        return Log.isLoggable("NagaStock", Log.DEBUG)
    }

}
