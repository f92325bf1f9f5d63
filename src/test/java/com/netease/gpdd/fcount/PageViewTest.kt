/*
 * Tests FCount page views against the stub hub. It covers views logged by hand and on activity
 * resume, session ids across time in the background, detaching from the lifecycle, and the raw
 * logger. Page views are read after a flush marker event reaches the hub, so anything queued
 * before the marker is expected to have arrived too.
 */
package com.netease.gpdd.fcount

import android.os.Looper
import com.ixdevel.mwsdk.GameSettingsActivity
import com.ixdevel.mwsdk.NamedActivity
import com.ixdevel.mwsdk.TitledActivity
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageViewTest : FCountTestBase() {

    /**
     * Each test uses its own channel to pick its page views out of the server's batches, which are
     * shared across the class.
     */
    private fun startedOn(channel: String) =
        FCount.newInstance(app, APP_KEY).apply { this.channel = channel; started = true }

    /** Logs a marker event and, once it arrived, returns the page views sent on the channel. */
    private fun pageViewsAfterFlush(fCount: FCount, channel: String): List<JSONObject> {
        // Logged after the page views, so its arrival marks the point by which they should have
        // been sent.
        fCount.logEvent("flush", mapOf("marker" to channel))
        awaitSent("flush", channel)
        return sent(PAGE_VIEW).filter { it.optString("channel") == channel }
    }

    @Test
    fun pageViewsAreLoggedByHandAndOnActivityResume() {
        val fCount = startedOn("pages")
        fCount.logPageView("Lobby", mapOf("tab" to "news"))
        Robolectric.buildActivity(NamedActivity::class.java).setup()
        Robolectric.buildActivity(TitledActivity::class.java).setup()
        Robolectric.buildActivity(GameSettingsActivity::class.java).setup()

        val views = pageViewsAfterFlush(fCount, "pages")
        assertEquals(listOf("Lobby", "Named page", "Shop front", "GameSettings"), views.map { it.getString("page_name") })
        assertEquals("news", views[0].getString("tab"))
        assertEquals("named", views[1].getString("from"))
    }

    @Test
    fun detachFromLifeCycleStopsAutomaticPageViews() {
        val fCount = startedOn("detached")
        // After detaching, resuming an activity logs no page view.
        fCount.detachFromLifeCycle()
        Robolectric.buildActivity(GameSettingsActivity::class.java).setup()

        assertEquals(emptyList<Any>(), pageViewsAfterFlush(fCount, "detached"))
    }

    @Test
    fun sessionChangesAfterThirtySecondsInTheBackground() {
        val fCount = startedOn("session")
        val looper = shadowOf(Looper.getMainLooper())
        val activity = Robolectric.buildActivity(GameSettingsActivity::class.java).setup()
        activity.pause().stop()
        looper.idleFor(Duration.ofSeconds(29))
        activity.restart().resume().pause().stop()
        looper.idleFor(Duration.ofSeconds(31))
        activity.restart().resume()

        val sessions = pageViewsAfterFlush(fCount, "session").map { it.getString("session_id") }
        assertEquals(3, sessions.size)
        assertEquals(sessions[0], sessions[1])
        assertNotEquals(sessions[1], sessions[2])
        assertFalse(sessions[2].isEmpty())
    }

    @Test
    fun rawLoggerLogsNothingByItself() {
        val raw = FCount.newRawLogger(app, OTHER_KEY)
        raw.started = true
        raw.uid = "carol"
        Robolectric.buildActivity(NamedActivity::class.java).setup()
        raw.logEvent("raw_event", mapOf("marker" to "raw"))

        val event = awaitSent("raw_event", "raw")
        assertEquals(listOf("raw_event"), sent().filter { it.getString("project") == "demo2" }.map { it.getString("event") })
        assertEquals("carol", event.getString("uid"))
        assertFalse(event.has("session_id"))
    }

    private companion object {
        /**
         * Name under which page views reach the hub.
         */
        const val PAGE_VIEW = "FLERKEN_page_view"
    }
}
