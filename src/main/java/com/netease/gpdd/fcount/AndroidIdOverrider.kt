package com.netease.gpdd.fcount

/**
 * Supplies the device id that events carry instead of the OS's ANDROID_ID.
 */
interface AndroidIdOverrider {
    val androidId: String?
}
