package com.netease.gpdd.fcount.util

import com.netease.gpdd.fcount.db.ConfigTable

import java.util.UUID

internal object DeviceIdInstallId : () -> String {
    override fun invoke(): String =
        ConfigTable.installId ?: synchronized(DeviceId) {
            ConfigTable.installId ?: UUID.randomUUID().toString().also {
                ConfigTable.installId = it
            }
        }
}
