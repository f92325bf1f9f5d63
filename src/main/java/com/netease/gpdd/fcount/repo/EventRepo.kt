/*
 * Enriches analytics events with device and app fields, stores them in a local table, and uploads
 * them in gzip-compressed batches. Callers hand events to enqueue, which puts them on a bounded
 * blocking queue. A loop on the single database thread takes each event, adds the fields in
 * handleSaveEvent, writes it to EventTable and signals a conflated channel. The uploader loop
 * waits on that channel and pauses COMPACT_TIME_MILLIS so nearby events share a pass. While
 * reportToServerEnabled is true and no fatal error is recorded, it pages through stored events,
 * groups them by app key and posts each group, deleting rows only after a 200 response or when the
 * app key is reported expired.
 */
package com.netease.gpdd.fcount.repo

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import com.netease.gpdd.fcount.AndroidIdOverrider
import com.netease.gpdd.fcount.db.EventTable
import com.netease.gpdd.fcount.model.FCountEvent
import com.netease.gpdd.fcount.network.Requests
import com.netease.gpdd.fcount.util.AnalyticsUtil
import com.netease.gpdd.fcount.util.ContextUtil
import com.netease.gpdd.fcount.util.DeviceId
import com.netease.gpdd.fcount.util.Logger
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.zip.GZIPOutputStream
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object EventRepo {
    const val KEY_OAID = "__oaid"
    private const val KEY_ANDROID_ID = "__device_id"
    const val KEY_SYSTEM_TYPE = "__system_type"

    /**
     * Each of the three dispatchers is backed by one thread, so work on a given dispatcher runs
     * one piece at a time; saving events and reading upload pages both go through dbDispatcher.
     */
    private val dbDispatcher by lazy { Executors.newFixedThreadPool(1).asCoroutineDispatcher() }
    private val eventSyncDispatcher by lazy { Executors.newFixedThreadPool(1).asCoroutineDispatcher() }
    private val uploadDispatcher by lazy { Executors.newFixedThreadPool(1).asCoroutineDispatcher() }

    /**
     * Holds at most 1024 events; enqueue uses offer, which returns false and drops the event
     * instead of blocking when the queue is full.
     */
    private val saveEventQueue by lazy {
        LinkedBlockingQueue<FCountEvent>(1024)
    }

    /**
     * CONFLATED keeps only one pending signal, so many saves during one delay collapse into a
     * single upload pass and send never suspends.
     */
    private val uploadChannel by lazy {
        Channel<Unit>(Channel.CONFLATED)
    }

    /**
     * Pause after each upload signal before uploading; it is set to 10 seconds at the end of init.
     */
    var COMPACT_TIME_MILLIS: Long
    private val abis by lazy { Build.SUPPORTED_ABIS.joinToString(",") }

    /**
     * Set once a sent batch could not be deleted from EventTable; nothing in this object clears
     * it, and while it is set the uploader skips every pass.
     */
    private var fatalError = false

    private val androidIdFetcherLock = Any()

    var reportToServerEnabled: Boolean = false
        set(value) {
            val oldValue = field
            field = value
            if (value && !oldValue) {
                FCountScope.launch(dbDispatcher) {
                    uploadChannel.send(Unit)
                }
            }
        }

    /**
     * Resolved once, on first use in handleSaveEvent: it takes any override under the lock, clears
     * it and marks it used, so later assignments to androidIdFetcher are ignored; without an
     * override, or when the override yields null, the OS value is read.
     */
    private val androidId by lazy {
        FCountLogd { "ANDROID_ID is being accessed" }
        var result: AndroidIdOverrider?
        synchronized(androidIdFetcherLock) {
            result = androidIdFetcher
            androidIdFetcher = null
            androidIdFetcherUsed = true
        }
        result?.androidId ?: acquireAndroidIdFromOS()
    }

    /**
     * Read once from the app's own PackageInfo; versionCode falls back to 0 and versionName to
     * "unknown" when missing.
     */
    private val versionCodeAndName by lazy {
        val ctx = ContextUtil.app
        val info: PackageInfo? = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_GIDS)
        (info?.versionCode ?: 0) to (info?.versionName ?: "unknown")
    }

    var androidIdFetcher: AndroidIdOverrider? = null
        set(value) {
            // Quick check without the lock, then a second check inside it, so a value set after
            // androidId was resolved never takes effect.
            if (androidIdFetcherUsed) return
            synchronized(androidIdFetcherLock) {
                if (!androidIdFetcherUsed) {
                    field = value
                }
            }
        }

    /**
     * Starts both loops and queues one signal, so an upload pass runs soon after this object is
     * first used and flushes anything already stored.
     */
    init {
        startUploader()
        startEventQueue()
        FCountScope.launch(uploadDispatcher) {
            uploadChannel.send(Unit)
        }
        COMPACT_TIME_MILLIS = 10 * 1000L
    }

    var defaultOaid: String? = null
    fun enqueue(event: FCountEvent) {
        saveEventQueue.offer(event)
    }

    /**
     * take blocks its thread, so it runs on eventSyncDispatcher and the database thread stays free
     * for page reads while waiting; an event whose save throws is logged and skipped, and the loop
     * goes on with the next one.
     */
    private fun startEventQueue() {
        FCountScope.launch(dbDispatcher) {
            var event = withContext(eventSyncDispatcher) {
                saveEventQueue.take()
            }
            while (true) {
                try {
                    handleSaveEvent(event)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                event = withContext(eventSyncDispatcher){
                    saveEventQueue.take()
                }
            }
        }
    }

    private var androidIdFetcherUsed = false

    internal suspend fun handleSaveEvent(event: FCountEvent) {
        // 从上下文filed中获取上下文
        val ctx = ContextUtil.app
        val dm: DisplayMetrics = ctx.resources.displayMetrics
        // Pixels times 160 over dpi gives a density-independent size; for example 1080 px at 420
        // xdpi gives 411.4, rounded to 411. max keeps a zero dpi from dividing by zero.
        val screenWidthInDps: Int = (dm.widthPixels * 160 / max(1.0f, dm.xdpi)).roundToInt()
        val screenHeightInDps: Int = (dm.heightPixels * 160 / max(1.0f, dm.ydpi)).roundToInt()
        val locale: String = Locale.getDefault().toString()
        val tMgr = ctx.getSystemService(Context.TELEPHONY_SERVICE)
        val mcc: String? = (tMgr as? TelephonyManager)?.simOperator

        val eventParams = JSONObject(event.eventParams)

        eventParams.put("source", "app")
        // originatingTimeStamp wins; the save time is used only when it is null.
        eventParams.put("timestamp", event.originatingTimeStamp ?: System.currentTimeMillis())
        eventParams.put("unique_id", event.uuid)
        // A caller-supplied system type is kept; Android is filled in only when the key is missing
        // or empty.
        if (eventParams.optString(KEY_SYSTEM_TYPE).isNullOrEmpty()) {
            eventParams.put(KEY_SYSTEM_TYPE, "Android")
        }
        eventParams.put("__system_version", Build.VERSION.SDK_INT.toString())
        eventParams.put("__app_version_code", versionCodeAndName.first)
        eventParams.put(KEY_ANDROID_ID, androidId)
        eventParams.put("event", event.eventName)

        // defaultOaid is added only when the event has no String under the OAID key; a caller's
        // String value is kept.
        val oaid: String? = eventParams.opt(KEY_OAID) as? String
        defaultOaid?.let {
            if (oaid == null) {
                eventParams.put(KEY_OAID, it)
            }
        }
        eventParams.put("__bundle_id", JSONObject.NULL)
        eventParams.put("__package_name", ctx.packageName)
        eventParams.put("__app_version", versionCodeAndName.second)
        eventParams.put("__jailbroken", JSONObject.NULL)
        eventParams.put("__installation_id", DeviceId.installId)
        eventParams.put("__brand", Build.BRAND ?: JSONObject.NULL)
        eventParams.put("__manufacturer", Build.MANUFACTURER ?: JSONObject.NULL)
        eventParams.put("__model", Build.MODEL ?: JSONObject.NULL)
        eventParams.put("__product", Build.PRODUCT ?: JSONObject.NULL)
        eventParams.put("__rom", Build.DISPLAY ?: JSONObject.NULL)
        eventParams.put("__abi", abis)
        eventParams.put("__resolution", "${dm.widthPixels}x${dm.heightPixels}")
        eventParams.put("__screen_size", "${screenWidthInDps}x${screenHeightInDps}")
        eventParams.put("__screen_dpi", dm.densityDpi.toString())
        eventParams.put("__locale", locale)
        eventParams.put("__operator", mcc ?: JSONObject.NULL)
        eventParams.put("__init_timestamp", AnalyticsUtil.sdkInitTime)

        // The stored copy carries the enriched parameters as a JSON string, and the signal follows
        // the insert so the uploader's next page read can include this row.
        val eventWithFields = event.copy(eventParams = eventParams.toString())
        EventTable.add(eventWithFields)

        // 通知上传线程
        uploadChannel.send(Unit)
    }

    private fun startUploader() {
        FCountScope.launch(uploadDispatcher) {
            // 等一下
            uploadChannel.receive()
            delay(COMPACT_TIME_MILLIS)

            while (true) {
                if (!fatalError && reportToServerEnabled) {
                    handleRequestEvent()
                }
                uploadChannel.receive()
                delay(COMPACT_TIME_MILLIS)
            }
        }
    }

    /**
     * Loops page by page until getPage returns null or an empty list, or a group fails, in which
     * case the remaining rows wait for the next signal rather than the same page being fetched
     * again at once.
     */
    internal suspend fun handleRequestEvent() {
        while (true) {
            val page = withContext(dbDispatcher) {
                EventTable.getPage()
            } ?: break
            if (page.isEmpty()) {
                FCountLogi { "no more events" }
                break
            }
            // 根据appKey切割
            val pageList = LinkedHashMap<String, MutableList<FCountEvent>>()
            page.forEach { event ->
                if (pageList.containsKey(event.appKey)) {
                    pageList[event.appKey]!!.add(event)
                } else {
                    pageList[event.appKey] = mutableListOf(event)
                }
            }

            var hasFailed = false
            kotlin.run {
                pageList.forEach { (appKey, events) ->
                    val config = try {
                        AppConfigRepo.getAppConfig(appKey)
                    } catch (e: AppConfigRepo.AppKeyExpiredException) {
                        if (Logger.logLevel <= Log.DEBUG) {
                            e.printStackTrace()
                        }
                        // An expired app key means these events are deleted without being sent.
                        EventTable.remove(events)
                        return@forEach // return handle next app key
                    } catch (e: IOException) {
                        if (Logger.logLevel <= Log.DEBUG) {
                            e.printStackTrace()
                        }
                        // A config fetch failure marks the page failed but still lets the other
                        // app keys in it be sent.
                        hasFailed = true
                        return@forEach // return handle next app key
                    }

                    val sendingResult = sendEvents(
                        logHubApi = config.proximaUrl,
                        logHubAuth = config.proximaUser,
                        logHubToken = config.proximaToken,
                        projectName = config.projectName,
                        projectSecret = config.projectSecret,
                        events = events
                    )


                    // This return leaves handleRequestEvent entirely, not just this key, and
                    // fatalError then stops later passes, so rows that were sent but not deleted
                    // are not posted again.
                    if (sendingResult && !EventTable.remove(events)) {
                        fatalError = true
                        return
                    }
                    // A failed send keeps the rows for a later pass.
                    hasFailed = hasFailed || !sendingResult
                }
            }
            if (hasFailed) return
        }
    }

    private fun sendEvents(logHubApi: String, logHubAuth: String, logHubToken: String,
                           projectName: String, projectSecret: String, events: List<FCountEvent>): Boolean {
        // Each event's JSON is stamped with the project name and secret from the app config before
        // being added to the array.
        val contents = JSONArray()
        events.forEach { event ->
            val jsonEventContent = event.contentToJson()
            jsonEventContent.put("project", projectName)
            jsonEventContent.put("secret", projectSecret)

            contents.put(jsonEventContent)
        }
        val content = contents.toString()
        val data = content.toByteArray()

        // compression with gzip
        val os = ByteArrayOutputStream()
        // use closes the gzip stream, which writes its trailer, before os is read.
        GZIPOutputStream(os).use { g ->
            g.write(data)
        }
        val compressed = os.toByteArray()
        // The body is gzip bytes while Content-Encoding says identity; the gzip marker travels in
        // X-Content-Encoding instead.
        val headers = mapOf(
            "X-Auth-User" to logHubAuth,
            "X-Auth-Token" to logHubToken,
            "Content-Encoding" to "identity",
            "X-Content-Encoding" to "gzip",
            "X-Content-Type" to "application/list",
            "Content-Type" to "application/json"
        )
        FCountLogd { "Calling $logHubApi" }
        // The map addition replaces the token with *** only in the logged copy.
        FCountLogd { "Headers: ${headers + ("X-Auth-Token" to "***")}" }
        FCountLogd { "Body: " }
        if (Logger.logLevel <= Log.DEBUG) {
            // The secret is masked in the logged text only when it is non-empty.
            val decoded = String(data).let { if (projectSecret.isEmpty()) it else it.replace(projectSecret, "***") }
            // Windows of 4000 characters with step 4000 and partial windows kept, so 9000
            // characters log as 4000, 4000 and 1000.
            val chunks = decoded.windowedSequence(4000, 4000, true)
            chunks.forEach { chunk ->
                FCountLogd { chunk }
            }
        }
        FCountLogd { "compression: ${data.size} -> ${compressed.size}" }

        // Network and permission failures return false, leaving the events stored for the next
        // pass.
        val response = try {
            Requests.post(logHubApi, headers, compressed.inputStream(), 12000, 12000)
        } catch (e: IOException) {
            e.printStackTrace()
            FCountLoge { "response error $e" }
            return false // return next time
        } catch (e: SecurityException) {
            e.printStackTrace()
            return false // return next time
        }

        FCountLogi { "response = $response, code = ${response.statusCode}, body = ${response.data.decodeToString()}" }

        // Any status other than 200, including other 2xx codes, counts as failure.
        if (response.statusCode != 200) {
            return false
        }
        return true
    }

    @Suppress("HardwareIds")
    internal fun acquireAndroidIdFromOS(): String {
        // Returns an empty string when the OS gives no ANDROID_ID.
        return Settings.Secure.getString(ContextUtil.app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    // Logs from the IO dispatcher with the caller's stack for tag and prefix
    private inline fun FCountLogd(crossinline msg: () -> Any?) {
        if (Log.DEBUG >= Logger.logLevel) {
            // The stack is captured here on the calling thread because the IO coroutine's own
            // stack would not show the caller; msg itself is evaluated later on the IO thread, so
            // it sees values as they are then.
            val stack = Thread.currentThread().stackTrace
            FCountScope.launch(Dispatchers.IO) {
                val (tag, prefix) = Logger.generateTagAndPrefix(stack)
                Log.d(tag, "$prefix: ${msg()}")
            }
        }
    }

    private inline fun FCountLogi(crossinline msg: () -> Any?) {
        // Info-level form of FCountLogd, with the same captured stack and deferred message.
        if (Log.INFO >= Logger.logLevel) {
            val stack = Thread.currentThread().stackTrace
            FCountScope.launch(Dispatchers.IO) {
                val (tag, prefix) = Logger.generateTagAndPrefix(stack)
                Log.i(tag, "$prefix: ${msg()}")
            }
        }
    }

    private inline fun FCountLoge(crossinline msg: () -> Any?) {
        // Error-level form of the helpers above; it still logs only when the configured level
        // allows errors.
        if (Log.ERROR >= Logger.logLevel) {
            val stack = Thread.currentThread().stackTrace
            FCountScope.launch(Dispatchers.IO) {
                val (tag, prefix) = Logger.generateTagAndPrefix(stack)
                Log.e(tag, "$prefix: ${msg()}")
            }
        }
    }
}
