package com.netease.gpdd.fcount

/**
 * Receives what FCount's coroutines throw.
 */
interface UncaughtExceptionHandler {
    fun handle(e: Throwable)
}
