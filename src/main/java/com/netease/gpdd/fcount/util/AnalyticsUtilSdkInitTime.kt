package com.netease.gpdd.fcount.util

import com.netease.gpdd.fcount.db.ConfigTable

internal object AnalyticsUtilSdkInitTime : () -> Long {
    /**
     * The first call stores the current time, and later calls return that stored value.
     */
    override fun invoke(): Long = ConfigTable.initTime
            ?: System.currentTimeMillis().also {
                ConfigTable.initTime = it
            }
}
