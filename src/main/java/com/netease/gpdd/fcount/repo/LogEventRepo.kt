package com.netease.gpdd.fcount.repo

import com.netease.gpdd.fcount.model.FCountEvent
import java.util.UUID
import org.json.JSONObject

/**
 * Turns an instance's events into FCountEvents with its user, channel, oaid, session and system
 * type, and hands them to EventRepo.
 */
class LogEventRepo(
    private val appKey: String,
    private val logLaunch: Boolean,
    private val getUid: () -> String?,
    private val getChannel: () -> String?,
    private val getOaid: () -> String?,
    private val recordSessions: Boolean,
    private val getSessionId: () -> String,
    private val systemType: String,
) {
    private var launchLogged = false

    /**
     * Turns upload on; the first start logs the launch when logLaunch is set.
     */
    var started: Boolean = false
        set(value) {
            field = value
            EventRepo.reportToServerEnabled = value
            if (value && logLaunch && !launchLogged) {
                launchLogged = true
                enqueue("FLERKEN_launch_app", null)
            }
        }

    fun enqueue(name: String, params: Map<String, Any?>?) {
        val json = JSONObject()
        params?.forEach { (k, v) -> json.put(k, JSONObject.wrap(v) ?: JSONObject.NULL) }
        json.put("uid", getUid() ?: JSONObject.NULL)
        json.put("channel", getChannel() ?: JSONObject.NULL)
        getOaid()?.let { json.put(EventRepo.KEY_OAID, it) }
        if (recordSessions) {
            json.put("session_id", getSessionId())
        }
        json.put(EventRepo.KEY_SYSTEM_TYPE, systemType)
        EventRepo.enqueue(
            FCountEvent(UUID.randomUUID().toString(), appKey, name, json.toString(), System.currentTimeMillis())
        )
    }
}
