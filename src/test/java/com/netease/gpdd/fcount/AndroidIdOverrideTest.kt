package com.netease.gpdd.fcount

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A class of its own: EventRepo reads the overrider once per JVM, at the first saved event.
 */
@RunWith(RobolectricTestRunner::class)
class AndroidIdOverrideTest : FCountTestBase() {

    @Test
    fun overriderSetsTheDeviceIdSent() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "os-id")
        val fCount = FCount.newInstance(app, APP_KEY, object : AndroidIdOverrider {
            override val androidId = "overridden-id"
        })
        fCount.started = true
        fCount.logEvent("with_id", mapOf("marker" to "id"))

        assertEquals("overridden-id", awaitSent("with_id", "id").getString("__device_id"))
    }
}
