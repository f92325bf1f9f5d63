/*
 * Provides a process-wide coroutine scope with no Job or dispatcher, so launches default to
 * Dispatchers.Default, run as independent roots, and pass uncaught exceptions to FCount's handler.
 */
package com.netease.gpdd.fcount.repo

import com.netease.gpdd.fcount.FCount
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

object FCountScope : CoroutineScope {

    private val uncaughtExceptionHandler = CoroutineExceptionHandler { _, e ->
        FCount.uncaughtExceptionHandler.handle(e)
    }

    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext + uncaughtExceptionHandler

}
