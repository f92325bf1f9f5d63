/*
 * Robolectric tests of FCount from logEvent to the stub hub. Events are stored in EventTable,
 * uploaded and then deleted. Every test sets started = true before it expects uploads. The
 * server's batch list builds up over the whole class, so each test finds its own events by channel
 * or by a marker param.
 */
package com.netease.gpdd.fcount

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.os.Process
import com.netease.gpdd.fcount.db.EventTable
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FCountTest : FCountTestBase() {

    /**
     * Matching rows still in EventTable's first page; an empty result after upload means the sent
     * rows were deleted.
     */
    private fun stored(name: String) = EventTable.getPage()!!.filter { it.eventName == name }

    /**
     * Event names the hub received on one channel, in arrival order.
     */
    private fun sentOnChannel(channel: String) =
        sent().filter { it.optString("channel") == channel }.map { it.getString("event") }

    @Test
    fun loggedEventsReachTheHubWithTheirFields() {
        val fCount = FCount.newInstance(app, APP_KEY)
        fCount.started = true
        fCount.uid = "u1"
        fCount.channel = "store"
        fCount.oaid = "oaid-1"
        fCount.logEvent("buy", mapOf("marker" to "map", "price" to 3))
        fCount.logEvent("buy", JSONObject().put("marker", "json").put("item", "sword"))

        val fromMap = awaitSent("buy", "map")
        val fromJson = awaitSent("buy", "json")
        assertEquals(3, fromMap.getInt("price"))
        assertEquals("sword", fromJson.getString("item"))
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        for (event in listOf(fromMap, fromJson)) {
            assertEquals("Android", event.getString("__system_type"))
            assertEquals(app.packageName, event.getString("__package_name"))
            assertTrue(event.has("__device_id"))
            assertEquals("u1", event.getString("uid"))
            assertEquals("store", event.getString("channel"))
            assertEquals("oaid-1", event.getString("__oaid"))
            assertTrue(event.getString("session_id").isNotEmpty())
            assertEquals("demo", event.getString("project"))
            assertEquals(info.versionCode, event.getInt("__app_version_code"))
            assertEquals(info.versionName ?: "unknown", event.getString("__app_version"))
        }
        await(what = "sent events deleted") { stored("buy").isEmpty() }
    }

    @Test
    fun strictModeRejectsIllegalNamesAndKeysBeforeQueueing() {
        // Checks run before queueing, so the exceptions come out of the call itself. Rejected
        // names are empty, start with a digit, contain a space, carry the FLERKEN_ prefix in
        // either case, or are too long ("k" plus 100 x's, 101 characters). Keys are also rejected
        // for a hyphen, a leading digit, reserved "uid" or "session_id" in any case, and length.
        // Key checks cover logEvent's map and JSON forms as well as userProfile.set.
        val fCount = FCount.newInstance(app, APP_KEY, strictModeFlags = FCount.STRICT_MODE_FLAG_ALL_V2)
        fCount.channel = "strict"
        fCount.started = true
        val long = "k" + "x".repeat(100)
        for (name in listOf("", "9lives", "has space", "flerken_mine", "FLERKEN_mine", long)) {
            assertThrows(IllegalArgumentException::class.java) { fCount.logEvent(name) }
        }
        for (key in listOf("bad-key", "1st", "uid", "Session_ID", long)) {
            assertThrows(IllegalArgumentException::class.java) { fCount.logEvent("ok", mapOf(key to 1)) }
            assertThrows(IllegalArgumentException::class.java) { fCount.logEvent("ok", JSONObject().put(key, 1)) }
            assertThrows(IllegalArgumentException::class.java) { fCount.userProfile.set(mapOf(key to 1)) }
        }
        fCount.logEvent("ok", mapOf("marker" to "strict"))

        awaitSent("ok", "strict")
        // Starting logs FLERKEN_launch_app first, and none of the rejected calls produced an event
        // on this channel.
        assertEquals(listOf("FLERKEN_launch_app", "ok"), sentOnChannel("strict"))
    }

    @Test
    fun changingUidAndUserProfileLogTheirEvents() {
        // Setting uid logs FLERKEN_change_user, and each profile operation logs its own event with
        // its values. Only the presence of these events is checked, not their order.
        val fCount = FCount.newInstance(app, APP_KEY)
        fCount.channel = "profile"
        fCount.started = true
        fCount.uid = "alice"
        fCount.userProfile.set(mapOf("level" to 3))
        fCount.userProfile.setOnce(mapOf("first_seen" to "today"))
        fCount.userProfile.append(mapOf("tags" to listOf("a")))
        fCount.userProfile.increase(mapOf("coins" to 5))

        val expected = listOf("FLERKEN_change_user", "FLERKEN_set_user_profile",
            "FLERKEN_set_once_user_profile", "FLERKEN_append_user_profile", "FLERKEN_increase_user_profile")
        await(what = "profile events") { sentOnChannel("profile").containsAll(expected) }
        val events = sent().filter { it.optString("channel") == "profile" }.associateBy { it.getString("event") }
        assertEquals("alice", events.getValue("FLERKEN_change_user").getString("uid"))
        assertEquals(3, events.getValue("FLERKEN_set_user_profile").getInt("level"))
        assertEquals("a", events.getValue("FLERKEN_append_user_profile").getJSONArray("tags").getString(0))
        assertEquals(5, events.getValue("FLERKEN_increase_user_profile").getInt("coins"))
    }

    @Suppress("DEPRECATION")
    @Test
    fun unauthorizedAppKeyDropsItsEvents() {
        // The deprecated constructor takes an app key the stub does not know. That key's events
        // are neither sent nor kept in EventTable. The known instance's event arriving shows that
        // an upload pass ran after the drop.
        val unknown = FCount(app, UNKNOWN_KEY, false, false, false, false, 0, null,
            mainProcessOnly = true, appKeyApiOverride = server.url)
        val known = FCount.newInstance(app, APP_KEY)
        unknown.started = true
        unknown.logEvent("dropped", mapOf("marker" to "unknown"))
        known.logEvent("after_drop", mapOf("marker" to "unknown"))

        awaitSent("after_drop", "unknown")
        assertTrue(sent("dropped").isEmpty())
        assertTrue(EventTable.getPage()!!.none { it.appKey == UNKNOWN_KEY })
    }

    @Test
    fun serverErrorKeepsEventsForTheNextPass() {
        val fCount = FCount.newInstance(app, APP_KEY)
        fCount.started = true
        server.setHubStatus(500)
        fCount.logEvent("kept", mapOf("marker" to "error"))
        await(what = "kept stored") { stored("kept").isNotEmpty() }
        val requests = server.hubRequests
        await(what = "a failed upload") { server.hubRequests > requests }
        assertEquals(1, stored("kept").size)
        assertTrue(sent("kept").isEmpty())

        server.setHubStatus(200)
        fCount.started = false
        fCount.started = true
        awaitSent("kept", "error")
        await(what = "kept deleted") { stored("kept").isEmpty() }
    }

    @Test
    fun mainProcessOnlyLogsNothingInASecondaryProcess() {
        val main = FCount.newInstance(app, APP_KEY)
        val activityManager = app.getSystemService(ActivityManager::class.java)
        shadowOf(activityManager).setProcesses(
            listOf(RunningAppProcessInfo("${app.packageName}:push", Process.myPid(), null))
        )
        val push = FCount.newInstance(app, APP_KEY)
        push.channel = "push"
        push.started = true
        push.uid = "bob"
        push.logEvent("from_push")
        push.logPageView("Push")
        push.userProfile.set(mapOf("level" to 1))
        main.started = true
        main.logEvent("from_main", mapOf("marker" to "push"))

        awaitSent("from_main", "push")
        assertEquals(emptyList<String>(), sentOnChannel("push"))
    }
}
