package com.netease.gpdd.fcount.util

import com.netease.gpdd.fcount.db.ConfigTable

object AnalyticsUtil {
    /**
     * The time the SDK was first initialised on this install. The first call stores the current
     * time, and later calls return that stored value.
     */
    val sdkInitTime: Long by lazy {
        ConfigTable.initTime
            ?: System.currentTimeMillis().also {
                ConfigTable.initTime = it
            }
    }
}
