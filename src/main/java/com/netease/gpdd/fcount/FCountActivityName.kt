package com.netease.gpdd.fcount

/**
 * Implemented by an activity to name its automatic page views, turn them off or add params.
 */
interface FCountActivityName {
    fun getFCountActivityName(): String?

    fun fCountPVEnabled(): Boolean

    fun fCountPVExtras(): Map<String, Any>?
}
