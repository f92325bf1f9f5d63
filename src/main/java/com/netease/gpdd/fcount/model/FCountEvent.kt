package com.netease.gpdd.fcount.model

import org.json.JSONException
import org.json.JSONObject

/**
 * 要上报或已经上报给服务器的event
 * @param uuid 事件的标识
 * @param appKey 应用Key
 * @param eventName 事件name
 * @param eventParams 事件数据的json string
 * @param originatingTimeStamp 事件的时间戳。从db中取出事件时此字段取null
 */
data class FCountEvent(
        val uuid: String,
        val appKey: String,
        val eventName: String,
        val eventParams: String,
        val originatingTimeStamp: Long?
) {
    /**
     * 把eventParams解析为JSONObject
     */
    @Throws(JSONException::class)
    fun contentToJson(): JSONObject {
        // Throws JSONException when eventParams is not the text of a JSON object.
        return JSONObject(eventParams)
    }
}
