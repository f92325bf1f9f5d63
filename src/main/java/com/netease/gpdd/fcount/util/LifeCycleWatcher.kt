/*
 * Logs a page view through logPageView on each activity resume and keeps a session id alive. The
 * id is read and written only through getSid and updateSid, so it is stored by the caller. When
 * the app leaves the foreground, the id is cleared after 30 seconds unless another activity starts
 * first.
 */
package com.netease.gpdd.fcount.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.netease.gpdd.fcount.FCountActivityName

class LifeCycleWatcher(
    private val autoLogPageView: Boolean,
    private val recordSessions: Boolean,
    private val getSid: () -> String,
    private val updateSid: (String) -> Unit,
    private val logPageView: (String, Map<String, Any>?) -> Unit
) : Application.ActivityLifecycleCallbacks {
    companion object {
        private const val SESSION_TIMEOUT_MILLIS = 30000L
    }

    /**
     * Android pauses the outgoing activity before the incoming one resumes and stops it only
     * afterwards, so during a switch this is true again when onActivityStopped runs and no expiry
     * is scheduled.
     */
    private var resumed = false
    private val uiThreadHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val expireSessionRunnable = Runnable {
        updateSid("")
    }

    private val generateSessionRunnable = Runnable {
        if (getSid().isEmpty()) {
            updateSid(Session.generateSessionId())
        }
    }

    override fun onActivityResumed(activity: Activity) {
        val activityInfo = activity as? FCountActivityName
        if (autoLogPageView && (activityInfo == null || activityInfo.fCountPVEnabled())) {
            logPageView(generatePageName(activity), activityInfo?.fCountPVExtras())
        }
        if (recordSessions) {
            resumed = true
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (recordSessions) {
            resumed = false
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (recordSessions) {
            // Cancels a pending expiry, so returning within 30 seconds keeps the same id; an empty
            // id is replaced at once.
            uiThreadHandler.removeCallbacks(expireSessionRunnable)
            if (getSid().isEmpty()) {
                generateSessionRunnable.run()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (recordSessions && !resumed) {
            uiThreadHandler.removeCallbacks(generateSessionRunnable)
            uiThreadHandler.postDelayed(expireSessionRunnable, SESSION_TIMEOUT_MILLIS)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }

    override fun onActivityDestroyed(activity: Activity) { }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }

    /**
     * Falls back in order: the interface's name, then a non-blank title that differs from the app
     * label, then the class name; com.example.ui.MainActivity in package com.example gives
     * "ui.Main".
     */
    private fun generatePageName(activity: Activity): String {
        val applicationName = activity.applicationInfo.loadLabel(activity.packageManager).toString()
        return ((activity as? FCountActivityName)?.getFCountActivityName()
            ?: (activity.title
                .takeIf { it != applicationName && !it.isBlank() }
                ?.toString())
            ?: activity::class.java.canonicalName!!.let {
                val packageName = activity.packageName
                if (it.startsWith("$packageName.")) {
                    it.substring(packageName.length + 1)
                } else it
            }.let {
                val activitySuffix = "Activity"
                if (it.endsWith(activitySuffix)) {
                    it.substring(0, it.length - activitySuffix.length)
                } else it
            })
    }
}
