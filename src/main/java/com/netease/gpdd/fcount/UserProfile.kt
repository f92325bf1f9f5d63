/*
 * Logs the four user-profile events under fixed names through the injected logger. Each call first
 * runs checker.checkEventParams, which can throw IllegalArgumentException before anything is
 * logged, then passes a copy of the map, so later changes by the caller don't reach the logged
 * event.
 */
package com.netease.gpdd.fcount

import com.netease.gpdd.fcount.util.Checker

/**
 * Logs the user profile events; their params are checked like an event's.
 */
class UserProfile internal constructor(
    private val logger: (String, Map<String, Any?>?) -> Unit,
    private val checker: Checker,
) {
    @Throws(IllegalArgumentException::class)
    fun set(params: Map<String, Any?>) = log("FLERKEN_set_user_profile", params)

    @Throws(IllegalArgumentException::class)
    fun setOnce(params: Map<String, Any?>) = log("FLERKEN_set_once_user_profile", params)

    @Throws(IllegalArgumentException::class)
    fun append(params: Map<String, Any?>) = log("FLERKEN_append_user_profile", params)

    @Throws(IllegalArgumentException::class)
    fun increase(params: Map<String, Number>) = log("FLERKEN_increase_user_profile", params)

    private fun log(name: String, params: Map<String, Any?>) {
        checker.checkEventParams(params)
        logger(name, params.toMap())
    }
}
