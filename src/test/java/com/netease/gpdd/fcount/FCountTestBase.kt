package com.netease.gpdd.fcount

import android.app.Application
import com.netease.gpdd.fcount.repo.AppConfigRepo
import com.netease.gpdd.fcount.stub.StatsServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment

/**
 * Starts one StatsServer per test class and points the test app keys at it; AppConfigRepo keeps
 * a key's config, with the server's port, for the rest of the JVM.
 */
abstract class FCountTestBase {
    companion object {
        const val APP_KEY = "AAECAwQF"
        const val OTHER_KEY = "AQIDBAUG"
        const val UNKNOWN_KEY = "AAAAAAAA"

        lateinit var server: StatsServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            FCount.SENDER_MERGE_WINDOW_MILLIS = 50
            server = StatsServer(0).apply { start() }
            listOf(APP_KEY, OTHER_KEY).forEach { AppConfigRepo.overrideAppKeyApi(it, server.url) }
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun restoreHub() = server.setHubStatus(200)

    /** Every event the hub accepted so far, oldest first. */
    fun sent(): List<JSONObject> = server.batches.flatMap { batch ->
        JSONArray(batch).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    }

    fun sent(name: String) = sent().filter { it.optString("event") == name }

    /** Polls until cond holds, for at most timeoutMillis. */
    fun await(timeoutMillis: Long = 5000, what: String = "condition", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!cond()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Waits for an event with that name and marker param to reach the hub and returns it. */
    fun awaitSent(name: String, marker: String): JSONObject {
        await(what = "$name $marker") { sent(name).any { it.optString("marker") == marker } }
        return sent(name).first { it.optString("marker") == marker }
    }
}
