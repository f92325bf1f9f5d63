package com.netease.gpdd.fcount.util

object AnalyticsUtil {
    /**
     * The time the SDK was first initialised on this install.
     */
    val sdkInitTime: Long by lazy(AnalyticsUtilSdkInitTime)
}
