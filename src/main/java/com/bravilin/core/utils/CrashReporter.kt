/*
 * The project's crash reporting. On the JVM no reporting service runs: what it is given is written
 * to the log.
 */
package com.bravilin.core.utils

import co.touchlab.kermit.Logger

class CrashReporter {

    fun sendHandledException(throwable: Throwable) {
        Logger.e(throwable, TAG) { "Handled exception: ${throwable.message}" }
    }

    fun setUserId(userId: String) {
        Logger.i(TAG) { "User id: $userId" }
    }

    private companion object {
        const val TAG = "CrashReporter"
    }
}
