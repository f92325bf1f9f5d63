package com.netease.gpdd.fcount.util

object DeviceId {
    /**
     * An id made once per install and kept in the config table.
     */
    val installId: String by lazy(DeviceIdInstallId)
}
