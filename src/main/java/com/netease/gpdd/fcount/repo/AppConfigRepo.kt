/*
 * Resolves an app key to its AppConfig, serving repeat lookups from an in-memory cache and
 * otherwise fetching it from a remote endpoint. getFromNetwork picks a base URL (a per-key
 * override, else one chosen from the decoded key), posts the key as a header, and parseConfigJson
 * turns the reply into a config or null. Overrides only affect keys that are not yet cached.
 */
package com.netease.gpdd.fcount.repo

import android.util.Base64
import android.util.Log
import com.netease.gpdd.fcount.model.AppConfig
import com.netease.gpdd.fcount.network.Requests
import com.netease.gpdd.fcount.util.Logger
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

object AppConfigRepo {

    class AppKeyExpiredException: Exception()

    private val appKeyConfigs = ConcurrentHashMap<String, AppConfig>()
    private val apiOverrides = ConcurrentHashMap<String, String>()

    suspend fun getAppConfig(appKey: String): AppConfig {
        appKeyConfigs[appKey]?.let {
            return it
        }
        /**
         * Only successful fetches are stored; any thrown exception skips the cache, so the next
         * call retries the network.
         */
        return getFromNetwork(appKey).also {
            appKeyConfigs[appKey] = it
        }
    }

    private fun parseConfigJson(json: String): AppConfig? {
        try {
            val jsonObj = JSONObject(json)
            // An "unauthorized" status throws AppKeyExpiredException, which is not a JSONException
            // and so escapes the catch below to the caller.
            when (val status = jsonObj.getString("status")) {
                "unauthorized" ->
                    throw AppKeyExpiredException()

                "ok" -> jsonObj.getJSONObject("data").run {
                    return AppConfig(
                        getString("proxima_url"),
                        getString("proxima_auth_user"),
                        getString("proxima_auth_token"),
                        getString("project_name"),
                        getString("project_secret"),
                    )
                }

                else -> {
                    if (Log.DEBUG >= Logger.logLevel) {
                        // The stack is captured on the calling thread before launching, so the log
                        // tag reflects the caller rather than the IO worker.
                        val stack = Thread.currentThread().stackTrace
                        FCountScope.launch(Dispatchers.IO) {
                            val (tag, prefix) = Logger.generateTagAndPrefix(stack)
                            Log.d(tag, "$prefix: unknown status $status for $jsonObj")
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // Malformed JSON or a missing field ends here and yields null, which getFromNetwork
            // turns into an IOException.
            e.printStackTrace()
        }
        return null
    }

    private suspend fun getFromNetwork(appKey: String): AppConfig {
        // Decoding happens even when an override exists; an empty decoded array makes the byte
        // lookup below fail when no override is set.
        val decodedAppKey = Base64.decode(appKey, Base64.DEFAULT)

        // The first decoded byte of the app key selects the API endpoint
        val apiPrefix = apiOverrides[appKey]
            ?: when (decodedAppKey[0].toInt()) {
                0 -> "https://stats-api.cn.example"
                1 -> "https://stats-api.global.example"
                16 -> "https://stats-api-regtest.cn.example"
                else -> throw IllegalArgumentException("You've got the wrong appKey. Check again.")
            }

        val body: InputStream = ByteArrayInputStream(ByteArray(0))
        val resp = withContext(Dispatchers.IO) {
            Requests.post(
                "$apiPrefix/sdk/project_config", mapOf(
                    "X-Auth-Token" to appKey
                ), body, 12 * 1000, 12 * 1000
            )
        }

        // Any status other than exactly 200, including other 2xx codes, is treated as a failure.
        if (resp.statusCode != 200) {
            throw IOException("Server error: ${resp.statusCode} ${resp.statusMessage}")
        }
        val cfgJson = resp.data.decodeToString().also {
            if (Log.DEBUG >= Logger.logLevel) {
                val stack = Thread.currentThread().stackTrace
                FCountScope.launch(Dispatchers.IO) {
                    val (tag, prefix) = Logger.generateTagAndPrefix(stack)
                    Log.d(tag, "$prefix: config received, ${it.length} chars")
                }
            }
        }

        return parseConfigJson(cfgJson) ?: throw IOException("unable to handle: $cfgJson")
    }

    fun overrideAppKeyApi(appKey: String, api: String?) {
        // A null or blank api clears the override, so the key falls back to the endpoint chosen
        // from its decoded byte.
        if (api.isNullOrBlank()) {
            apiOverrides.remove(appKey)
        } else {
            apiOverrides[appKey] = api
        }
    }

}
