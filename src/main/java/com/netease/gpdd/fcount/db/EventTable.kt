/*
 * Keeps FCountEvent rows in the SQLite "events" table as an upload queue. add appends a row,
 * getPage reads the oldest batch, and remove deletes rows by uuid once they are handled. All three
 * share one database handle that is opened lazily, and each returns a fallback value when that
 * handle is null.
 */
package com.netease.gpdd.fcount.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

import com.netease.gpdd.fcount.FCount
import com.netease.gpdd.fcount.model.FCountEvent
import com.netease.gpdd.fcount.util.contentValuesOf

object EventTable {

    private val COL_ID = "id"
    private val COL_UUID = "uuid"
    private val COL_APP_KEY = "app_key"
    private val COL_EVENT_NAME = "name"
    private val COL_EVENT_PARAMS = "params"
    private val TABLE_NAME = "events"
    /**
     * Opened by dbInitializer on first use; if that yields null, every method returns early with
     * its fallback.
     */
    private val db by lazy {
        return@lazy dbInitializer()
    }
    private val COLUMNS = arrayOf(COL_ID, COL_UUID, COL_APP_KEY, COL_EVENT_NAME, COL_EVENT_PARAMS)
    /**
     * Because of the unique index on uuid, inserting a duplicate uuid fails, and
     * SQLiteDatabase.insert reports this by returning -1 rather than throwing.
     */
    val CREATE_SQL_STATEMENTS = listOf(
            """
        CREATE TABLE IF NOT EXISTS $TABLE_NAME (
            `$COL_ID` INTEGER PRIMARY KEY AUTOINCREMENT,
            `$COL_UUID` TEXT NOT NULL,
            `$COL_APP_KEY` TEXT NOT NULL,
            `$COL_EVENT_NAME` TEXT NOT NULL,
            `$COL_EVENT_PARAMS` TEXT NOT NULL
        );
        """,
            """
        CREATE UNIQUE INDEX IF NOT EXISTS $COL_UUID ON $TABLE_NAME ($COL_UUID);
        """
    )


    fun add(event: FCountEvent) {
        // With no database, the event is dropped without notice.
        val _db = db ?: return
        try {
            _db.insert(TABLE_NAME, null, contentValuesOf(
                    COL_UUID to event.uuid,
                    COL_APP_KEY to event.appKey,
                    COL_EVENT_NAME to event.eventName,
                    COL_EVENT_PARAMS to event.eventParams
            ))
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns an empty list when there is no database and null when the query fails, so callers
     * can tell a read error from an empty queue.
     */
    fun getPage(): List<FCountEvent>? {
        val _db = db ?: return emptyList()
        try {
            // Rows come ordered by id ascending and capped at MAX_UPLOAD_BATCH_SIZE, so a limit of
            // 50 with 120 stored rows returns the 50 oldest.
            val cursor = _db.query(
                    TABLE_NAME,
                    COLUMNS,
                    "",
                    null,
                    "",
                    "",
                    "$COL_ID ASC",
                    FCount.MAX_UPLOAD_BATCH_SIZE.toString()
            )
            cursor.use {
                val idxUUID = it.getColumnIndex(COL_UUID)
                val idxAppKey = it.getColumnIndex(COL_APP_KEY)
                val idxEventName = it.getColumnIndex(COL_EVENT_NAME)
                val idxEventParams = it.getColumnIndex(COL_EVENT_PARAMS)
                val events = mutableListOf<FCountEvent>()
                while (it.moveToNext()) {
                    val uuid = it.getString(idxUUID)
                    val appKey = it.getString(idxAppKey)
                    val name = it.getString(idxEventName)
                    val params = it.getString(idxEventParams)
                    // No timestamp column is stored, so events read back carry null.
                    events.add(FCountEvent(uuid, appKey, name, params, null))
                }
                return events
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return null
        }
    }

    fun remove(events: List<FCountEvent>): Boolean {
        val _db = db ?: return false
        try {
            _db.beginTransaction()
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        }
        try {
            try {
                // Builds one placeholder per event, so three events give "uuid in (?,?,?)", bound
                // to their uuids in order.
                val whereClause = "$COL_UUID in (${events.joinToString(",") { "?" }})"
                val args = events.map { it.uuid }.toTypedArray()
                _db.delete(TABLE_NAME, whereClause, args)
                _db.setTransactionSuccessful()
            } finally {
                // Commits only if setTransactionSuccessful ran; otherwise the delete is rolled
                // back.
                _db.endTransaction()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        }
        return true
    }
}
