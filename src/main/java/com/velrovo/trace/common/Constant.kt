/*
 * Holds the trace SDK's TransferType enum, whose only value is NONE.
 */
package com.velrovo.trace.common

object Constant {

    enum class TransferType {
        NONE
    }

}
