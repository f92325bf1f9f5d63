/*
 * Validates event names and event parameter keys, throwing IllegalArgumentException at the first
 * value that breaks a rule. Each check runs only when its bit is set in strictModeFlags, so a mask
 * of zero turns every check off. The two parameter checks are independent and can both run on the
 * same map.
 */
package com.netease.gpdd.fcount.util

import com.netease.gpdd.fcount.FCount

class Checker(private val strictModeFlags: Long) {
    companion object {
        private const val EVENT_PARAM_KEY_LENGTH_MAX = 100

        /**
         * Compared case-insensitively in checkEventParamsV2, so "UID" or "Timestamp" are rejected
         * as well.
         */
        private val reservedEventParams = arrayOf("uid", "source", "project", "unique_id", "session_id",
            "event", "timestamp", "secret", "dt")
    }

    private val eventNameRule: Regex by lazy {
        // One leading letter plus up to 99 letters, digits or underscores allows 1 to 100
        // characters; IGNORE_CASE also applies to the lookahead, so "Flerken_x" is rejected.
        Regex("^(?!flerken_)[a-z][a-z0-9_]{0,99}$", RegexOption.IGNORE_CASE)
    }

    private val eventParamNameRule: Regex by lazy {
        // Allows keys of up to 128 characters, while checkEventParamsV2 caps keys at 100.
        Regex("^[a-z][a-z0-9_]{0,127}$", RegexOption.IGNORE_CASE)
    }

    @Throws(IllegalArgumentException::class)
    fun checkEventName(name: String) {
        if (!strictModeEnabled(FCount.STRICT_MODE_FLAG_EVENT_NAME)) {
            return
        }
        // These exact-case names bypass the pattern, whose prefix lookahead would otherwise reject
        // them.
        when (name) {
            "FLERKEN_set_once_user_profile",
                "FLERKEN_page_view",
                "FLERKEN_change_user",
                "FLERKEN_append_user_profile",
                "FLERKEN_set_user_profile",
                "FLERKEN_increase_user_profile",
                "FLERKEN_launch_app" -> return
        }

        eventNameRule.matchEntire(name)
            ?: throw IllegalArgumentException("event name illegal: $name, the correct name pattern is ${eventNameRule.pattern}")
    }

    fun checkEventParams(params: Map<String, Any?>) {
        if (strictModeEnabled(FCount.STRICT_MODE_FLAG_PARAM)) {
            checkEventParamsV1(params)
        }
        if (strictModeEnabled(FCount.STRICT_MODE_FLAG_PARAM_2)) {
            checkEventParamsV2(params)
        }
    }

    @Throws(IllegalArgumentException::class)
    private fun checkEventParamsV1(params: Map<String, Any?>) {
        params.forEach { (key, _) ->
            eventParamNameRule.matchEntire(key)
                ?: throw IllegalArgumentException("event param name illegal: $key, the correct name pattern is ${eventParamNameRule.pattern}")
        }
    }

    @Throws(IllegalArgumentException::class)
    private fun checkEventParamsV2(params: Map<String, Any?>) {
        params.forEach { (key, _) ->
            if (key.length > EVENT_PARAM_KEY_LENGTH_MAX) {
                throw IllegalArgumentException("Key $key too long (exceeding the 100 limit)")
            } else {
                reservedEventParams.find { key.equals(it, true) }?.also {
                    throw IllegalArgumentException("Conflicting reserved param name with key $key. Reserved keys include ${reservedEventParams.joinToString(separator = ",")}")
                }
            }
        }
    }

    /**
     * Example: flags 0b101 tested against a flag of 0b100 give a nonzero AND, so that check is on.
     */
    private fun strictModeEnabled(strictModeFlag: Long) = (strictModeFlags and strictModeFlag) != 0L
}
