/*
 * FCount is an analytics client: factories or deprecated constructors build an instance, and
 * `init` publishes process-wide state (application context, android id fetcher) and starts a fresh
 * session id. When page views or sessions are wanted, `init` registers a lifecycle watcher that
 * feeds page views back into `logPageView`. Every public logging path first checks the lazily
 * computed `enabled` flag, then validates through `Checker`, then enqueues into `LogEventRepo`.
 * `LogEventRepo` reads `uid`, `channel`, `oaid` and `sessionId` through lambdas rather than
 * copies. Companion settings and `EventRepo` fields are shared by all instances.
 */
package com.netease.gpdd.fcount

import android.app.Application
import android.content.Context
import android.util.Log
import com.netease.gpdd.fcount.repo.AppConfigRepo
import com.netease.gpdd.fcount.repo.EventRepo
import com.netease.gpdd.fcount.repo.FCountScope
import com.netease.gpdd.fcount.repo.LogEventRepo
import com.netease.gpdd.fcount.util.AnalyticsUtil
import com.netease.gpdd.fcount.util.Checker
import com.netease.gpdd.fcount.util.ContextUtil
import com.netease.gpdd.fcount.util.LifeCycleWatcher
import com.netease.gpdd.fcount.util.Logger
import com.netease.gpdd.fcount.util.Session
import com.netease.gpdd.fcount.util.isMainProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Primary constructor: the four booleans turn on automatic page-view, launch, user-change and
 * session logging, and `appKeyApiOverride` reaches `AppConfigRepo` only when the instance is
 * enabled.
 */
@Suppress("unused")
class FCount @Deprecated(
    message = "The primary constructor is no longer intended to be maintained for the users",
    replaceWith = ReplaceWith(
        "FCount.newInstance(" +
                "context = context, appKey = appKey, androidIdOverride = androidIdOverride, " +
                "strictModeFlags = strictModeFlags" +
                ")"
    )
) constructor(
    context: Context,
    private val appKey: String,
    private val autoLogPageView: Boolean,
    private val logLaunch: Boolean,
    private val logChangeUser: Boolean,
    private val recordSessions: Boolean,
    private val strictModeFlags: Long,
    private var androidIdOverride: AndroidIdOverrider?,
    private val systemType: String = SYSTEM_TYPE,
    private val mainProcessOnly: Boolean,
    appKeyApiOverride: String? = null,
) {
    /**
     * Companion members are process-global, so setting any of them affects every FCount instance
     * at once.
     */
    companion object {
        /**
         * Passes the application context on, so the instance never holds an Activity, and turns on
         * all four automatic logging features.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            context: Context,
            appKey: String,
            androidIdOverride: AndroidIdOverrider? = null,
            systemType: String = SYSTEM_TYPE,
            strictModeFlags: Long = 0,
            mainProcessOnly: Boolean = true,
        ) = FCount(
            context.applicationContext,
            appKey, true, true, true, true,
            strictModeFlags, androidIdOverride, systemType = systemType, mainProcessOnly = mainProcessOnly,
            appKeyApiOverride = null,
        )

        /**
         * Creates an instance that logs no page views, launches, user changes or sessions by itself.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        @JvmOverloads
        fun newRawLogger(
            context: Context,
            appKey: String,
            androidIdOverride: AndroidIdOverrider? = null,
            systemType: String = SYSTEM_TYPE,
            strictModeFlags: Long = 0,
            mainProcessOnly: Boolean = true,
        ) = FCount(
            context.applicationContext,
            appKey, false, false, false, false,
            strictModeFlags, androidIdOverride, systemType = systemType, mainProcessOnly = mainProcessOnly,
            appKeyApiOverride = null,
        )

        /**
         * Process-wide default that only prints the stack trace; it can be replaced by assigning
         * another handler.
         */
        var uncaughtExceptionHandler: UncaughtExceptionHandler = object : UncaughtExceptionHandler {
            override fun handle(e: Throwable) {
                e.printStackTrace()
            }
        }

        var LOG_LEVEL = Log.WARN

        /**
         * Has no backing field: reads and writes go straight to `EventRepo.COMPACT_TIME_MILLIS`.
         */
        var SENDER_MERGE_WINDOW_MILLIS
            get() = EventRepo.COMPACT_TIME_MILLIS
            set(value) {
                EventRepo.COMPACT_TIME_MILLIS = value
            }

        var MAX_UPLOAD_BATCH_SIZE = 100

        const val SYSTEM_TYPE = "Android"

        /**
         * Flags are bits ORed into `strictModeFlags`: PARAM_2 is 6 (binary 110), so it includes
         * the PARAM bit, ALL_V1 is 1|2 = 3 and ALL_V2 is 1|2|6 = 7.
         */
        const val STRICT_MODE_FLAG_EVENT_NAME = 1L
        const val STRICT_MODE_FLAG_PARAM = 2L
        const val STRICT_MODE_FLAG_PARAM_2 = 6L
        const val STRICT_MODE_FLAG_ALL_V1 = STRICT_MODE_FLAG_EVENT_NAME or STRICT_MODE_FLAG_PARAM
        const val STRICT_MODE_FLAG_ALL_V2 =
            STRICT_MODE_FLAG_EVENT_NAME or STRICT_MODE_FLAG_PARAM or STRICT_MODE_FLAG_PARAM_2
        @Deprecated("Use one of STRICT_MODE_FLAG_ALL_* flag. It will be removed in some future release.")
        const val STRICT_MODE_FLAG_ALL = STRICT_MODE_FLAG_ALL_V1
        /**
         * `Long.MAX_VALUE` sets every bit below the sign bit, so it also covers flag bits defined
         * later.
         */
        const val STRICT_MODE_FLAG_ALL_AND_FOLLOWINGS = Long.MAX_VALUE
    }

    /**
     * Same as `newInstance` with all automatic logging on, main process only and the default
     * system type.
     */
    @Suppress("DEPRECATION")
    @Deprecated(
        message = "Use FCount.newInstance instead. " +
                "For AS/IDEA, use `Context actions' (Alt-Enter) for a quick update.",
        replaceWith = ReplaceWith(
            "FCount.newInstance(" +
                    "context = context, appKey = appKey, androidIdOverride = androidIdOverride, " +
                    "strictModeFlags = strictModeFlags" +
                    ")"
        )
    )
    constructor(
        context: Context,
        appKey: String,
        androidIdOverride: AndroidIdOverrider? = null,
        strictModeFlags: Long = 0,
    ) : this(
        context.applicationContext,
        appKey, true, true, true, true,
        strictModeFlags, androidIdOverride, mainProcessOnly = true,
        appKeyApiOverride = null,
    )

    /**
     * Handed to `LogEventRepo` as a lambda, so it reads the value current at that moment, not one
     * captured at construction.
     */
    var channel: String? = null

    var oaid: String? = null
        set(value) {
            field = value
            // Also written to a global on `EventRepo`, so the last instance to set an oaid wins
            // for all of them.
            EventRepo.defaultOaid = field
        }

    var uid: String? = null
        set(value) {
            val prevUid = field
            field = value
            // Only a real change is logged, and null counts as a value: "a" → null logs, "a" → "a"
            // does not.
            if (logChangeUser && prevUid != value) {
                FCountScope.launch(Dispatchers.IO) {
                    // Rechecks on the IO thread so a superseded change is skipped: setting "a"
                    // then "b" quickly makes the "a" coroutine see `uid == "b"` and log nothing.
                    if (uid == value) logEvent("FLERKEN_change_user")
                }
            }
        }

    /**
     * True when `mainProcessOnly` is false, otherwise only in the main process; it reads
     * `ContextUtil.app`, so it must not be touched before `init` sets that.
     */
    private val enabled: Boolean by lazy { !mainProcessOnly || isMainProcess(ContextUtil.app) }

    /**
     * Assigned in `init`; the lifecycle watcher can later replace it through its setter lambda.
     */
    internal var sessionId: String

    /**
     * Launch logging is also suppressed when disabled, so secondary processes never log launches.
     */
    internal val logEventRepo: LogEventRepo by lazy {
        LogEventRepo(
            appKey, logLaunch && enabled,
            { uid }, { channel }, { oaid },
            recordSessions, { sessionId }, systemType,
        )
    }

    /**
     * Unsynchronized lazy; the one cached watcher is what both `init` registers and
     * `detachFromLifeCycle` unregisters.
     */
    private val activityLifecycleCallback: LifeCycleWatcher by lazy(LazyThreadSafetyMode.NONE) {
        LifeCycleWatcher(
            autoLogPageView, recordSessions, { sessionId }, { sessionId = it }, { name, params ->
                logPageView(name, params)
            }
        )
    }

    /**
     * Reading or writing this forces `logEventRepo` to be created.
     */
    var started: Boolean
        get() = logEventRepo.started
        set(value) {
            logEventRepo.started = value
        }

    /**
     * Profile events skip `logEventImpl` and go straight to `enqueue`, and are silently dropped
     * when disabled.
     */
    val userProfile by lazy {
        UserProfile({ name, params ->
            if (enabled) logEventRepo.enqueue(name, params)
        }, checker)
    }

    private val checker: Checker by lazy(LazyThreadSafetyMode.NONE) {
        Checker(strictModeFlags)
    }

    /**
     * Forwards to the primary constructor, leaving `appKeyApiOverride` null.
     */
    @Suppress("DEPRECATION")
    @Deprecated(
        message = "The primary constructor is no longer intended to be maintained for the users",
        replaceWith = ReplaceWith(
            "FCount.newInstance(" +
                    "context = context, appKey = appKey, androidIdOverride = androidIdOverride, " +
                    "strictModeFlags = strictModeFlags" +
                    ")"
        )
    )
    constructor(
        context: Context,
        appKey: String,
        autoLogPageView: Boolean,
        logLaunch: Boolean,
        logChangeUser: Boolean,
        recordSessions: Boolean,
        strictModeFlags: Long,
        androidIdOverride: AndroidIdOverrider?,
        systemType: String,
        mainProcessOnly: Boolean,
    ) : this(
        context,
        appKey,
        autoLogPageView,
        logLaunch,
        logChangeUser,
        recordSessions,
        strictModeFlags,
        androidIdOverride,
        systemType = systemType,
        mainProcessOnly = mainProcessOnly,
        appKeyApiOverride = null,
    )

    /**
     * Like the constructor above, but `systemType` falls back to `SYSTEM_TYPE`.
     */
    @Suppress("DEPRECATION")
    @Deprecated(
        message = "The primary constructor is no longer intended to be maintained for the users",
        replaceWith = ReplaceWith(
            "FCount.newInstance(" +
                    "context = context, appKey = appKey, androidIdOverride = androidIdOverride, " +
                    "strictModeFlags = strictModeFlags" +
                    ")"
        )
    )
    constructor(
        context: Context,
        appKey: String,
        autoLogPageView: Boolean,
        logLaunch: Boolean,
        logChangeUser: Boolean,
        recordSessions: Boolean,
        strictModeFlags: Long,
        androidIdOverride: AndroidIdOverrider?,
        mainProcessOnly: Boolean,
    ) : this(
        context,
        appKey,
        autoLogPageView,
        logLaunch,
        logChangeUser,
        recordSessions,
        strictModeFlags,
        androidIdOverride,
        mainProcessOnly = mainProcessOnly,
        appKeyApiOverride = null,
    )

    init {
        // Hand the override over to EventRepo and drop this instance's reference to it
        androidIdOverride?.let {
            // Global and shared: a later instance with its own override replaces this one for all
            // instances.
            EventRepo.androidIdFetcher = it
            @Suppress("AssignedValueIsNeverRead")
            androidIdOverride = null
        }
        // Each instance starts its own session id, even in a process where logging is disabled.
        sessionId = Session.generateSessionId()
        ContextUtil.app = context.applicationContext
        if (enabled) {
            // The value is read and discarded, so the getter runs at init time, and only when
            // enabled.
            AnalyticsUtil.sdkInitTime
            appKeyApiOverride?.let {
                AppConfigRepo.overrideAppKeyApi(appKey, it)
            }
            // Callbacks are needed only for page views or sessions; a context that is not an
            // `Application`, such as a wrapper, cannot register them.
            if (autoLogPageView || recordSessions) {
                when (val applicationContext = context.applicationContext) {
                    is Application ->
                        applicationContext.registerActivityLifecycleCallbacks(activityLifecycleCallback)
                    else ->
                        if (Log.INFO >= Logger.logLevel) {
                            // The stack is captured on the calling thread, because inside the
                            // coroutine it would show only coroutine frames.
                            val stackTrace = Thread.currentThread().stackTrace
                            FCountScope.launch(Dispatchers.IO) {
                                val (tag, prefix) = Logger.generateTagAndPrefix(stackTrace)
                                Log.i(
                                    tag,
                                    "$prefix: page view logging is disabled since the application cannot be recognized"
                                )
                            }
                        }
                }
            }
        }
    }

    /**
     * Stops automatic page views and session tracking for this instance; does nothing if the
     * stored context is not an `Application`.
     */
    fun detachFromLifeCycle() {
        when (val applicationContext = ContextUtil.app) {
            is Application ->
                applicationContext.unregisterActivityLifecycleCallbacks(activityLifecycleCallback)
        }
    }

    /**
     * `params` is shallow-copied via `toMap`, so later changes to the caller's map do not alter
     * the queued event; `Checker` throws on an invalid name or params.
     */
    @Throws(IllegalArgumentException::class)
    fun logEvent(name: String, params: Map<String, Any?>? = null) {
        logEventImpl(name, params, true)
    }

    private fun logEventImpl(
        name: String,
        params: Map<String, Any?>?,
        copyParams: Boolean,
    ) {
        // Returns before validation, so an invalid name never throws in a disabled process.
        if (!enabled) {
            if (Log.DEBUG >= Logger.logLevel) {
                val stack = Thread.currentThread().stackTrace
                FCountScope.launch(Dispatchers.IO) {
                    val (tag, prefix) = Logger.generateTagAndPrefix(stack)
                    Log.d(tag, "$prefix: logEvent[Disabled](name = $name, params = $params)")
                }
            }
            return
        }
        val paramsCopy = if (copyParams) params?.toMap() else params
        checker.checkEventName(name)
        params?.let { checker.checkEventParams(it) }
        logEventRepo.enqueue(name, paramsCopy)
    }

    @Throws(IllegalArgumentException::class)
    fun logEvent(name: String, params: JSONObject?) {
        // The early return also skips the JSON conversion when disabled.
        if (!enabled) {
            if (Log.DEBUG >= Logger.logLevel) {
                val stack = Thread.currentThread().stackTrace
                FCountScope.launch(Dispatchers.IO) {
                    val (tag, prefix) = Logger.generateTagAndPrefix(stack)
                    Log.d(tag, "$prefix: logEvent[Disabled](name = $name, params = $params)")
                }
            }
            return
        }
        val paramsCopy =
            params?.run {
                // Explicit JSON nulls come back from `opt` as `JSONObject.NULL`, not null, so they
                // stay in the map; the result is already fresh, hence `copyParams = false`.
                keys()?.asSequence()?.mapNotNull { k -> opt(k)?.let { k to it } }?.toMap()
            }
        logEventImpl(name, paramsCopy, false)
    }

    /**
     * A disabled instance returns here with no debug log, unlike `logEvent`.
     */
    fun logPageView(name: String, extraParams: Map<String, Any?>? = null) {
        if (!enabled) return
        // `page_name` always overwrites a caller's entry: name "Home" with {page_name: "x", a: 1}
        // yields {page_name: "Home", a: 1}; a null or empty map yields {page_name: "Home"}.
        val params =
            if (extraParams.isNullOrEmpty()) mapOf("page_name" to name)
            else extraParams.toMutableMap().apply { put("page_name", name) }
        // Goes through the public `logEvent`, so the params are copied again and checked by
        // `Checker`, which may throw.
        logEvent("FLERKEN_page_view", params)
    }
}
