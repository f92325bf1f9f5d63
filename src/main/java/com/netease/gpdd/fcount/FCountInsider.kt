package com.netease.gpdd.fcount

object FCountInsider {
    /**
     * Set before the first event to keep this app's events in a database of their own.
     */
    @JvmStatic
    var DB_ID: String? = null
}
