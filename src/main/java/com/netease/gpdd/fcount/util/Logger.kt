package com.netease.gpdd.fcount.util

import com.netease.gpdd.fcount.FCount

object Logger {
    val logLevel: Int
        get() = FCount.LOG_LEVEL

    /**
     * The tag is the caller's class, the prefix its method and line; the caller is the first frame
     * past Thread.getStackTrace.
     */
    fun generateTagAndPrefix(stack: Array<StackTraceElement>): Pair<String, String> {
        val caller = stack.firstOrNull { it.className != Thread::class.java.name }
            ?: return "FCount" to ""
        return "FCount." + caller.className.substringAfterLast('.') to "${caller.methodName}:${caller.lineNumber}"
    }
}
