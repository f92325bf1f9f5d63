/*
 * Each call makes a new random UUID string as a session id.
 */
package com.netease.gpdd.fcount.util

import java.util.UUID

object Session {
    fun generateSessionId(): String = UUID.randomUUID().toString()
}
