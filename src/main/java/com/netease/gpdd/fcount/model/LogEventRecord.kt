package com.netease.gpdd.fcount.model

/**
 * @param name 事件名称
 * @param params 事件参数
 * @param tsMills 时间戳（单位毫秒）
 */
data class LogEventRecord(val name: String, val params: Map<String, Any>?, val tsMills: Long)
