/*
 * Event as passed in by a caller, stamped with the current time unless a timestamp is given.
 */
package com.netease.gpdd.fcount.model

data class EventFromUser(
    val name: String, val params: Map<String, Any>?,
    val timestamp: Long = System.currentTimeMillis()
)
