/*
 * Helpers for SQLite writes: one runs a block inside a transaction and returns its result, the
 * other builds ContentValues from key-value pairs.
 */
package com.netease.gpdd.fcount.util

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

inline fun <T> SQLiteDatabase.transaction(exclusive: Boolean = true, body: SQLiteDatabase.() -> T): T {
    if (exclusive) beginTransaction() else beginTransactionNonExclusive()
    try {
        // If body throws, setTransactionSuccessful is skipped, so endTransaction in finally rolls
        // the work back while the exception still propagates.
        val result = body()
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}

fun contentValuesOf(vararg pairs: Pair<String, Any?>): ContentValues {
    val values = ContentValues(pairs.size)

    for ((key, value) in pairs) {
        // Only the listed types map to ContentValues.put overloads; any other type, such as a
        // List, throws with the type's name.
        when (value) {
            null -> values.putNull(key)
            is String -> values.put(key, value)
            is Int -> values.put(key, value)
            is Long -> values.put(key, value)
            is Boolean -> values.put(key, value)
            is Float -> values.put(key, value)
            is Double -> values.put(key, value)
            is ByteArray -> values.put(key, value)
            is Byte -> values.put(key, value)
            is Short -> values.put(key, value)
            else -> {
                val valueType = value.javaClass.canonicalName
                throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
            }
        }
    }
    return values
}
