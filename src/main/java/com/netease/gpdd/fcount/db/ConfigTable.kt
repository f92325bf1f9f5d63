/*
 * Stores string settings in a SQLite table named config and exposes them as typed properties.
 * StringField and LongField delegates send property reads and writes through the private get and
 * set operators, which query, replace or delete a row by key; LongField converts with toString and
 * toLongOrNull. The database handle is obtained lazily on first use, and while it is null, reads
 * return null and writes do nothing. SQLite errors are printed and swallowed instead of being
 * thrown.
 */
package com.netease.gpdd.fcount.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.netease.gpdd.fcount.util.contentValuesOf
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal object ConfigTable {

    private object Key {
        const val APP_KEY_CONFIG_PREFIX = "appKey_"
        const val INSTALL_ID = "install_id"
        const val INIT_TIME = "init_time"
    }

    private const val TABLE_NAME = "config"
    private const val COL_ID = "id"
    private const val COL_KEY = "key"
    private const val COL_VALUE = "value"

    /**
     * The unique index on the key column is what lets replace() in set overwrite the existing row
     * for a key instead of adding a second one.
     */
    val CREATE_SQL_STATEMENTS = listOf(
        """
        CREATE TABLE IF NOT EXISTS $TABLE_NAME (
            `$COL_ID` INTEGER PRIMARY KEY AUTOINCREMENT,
            `$COL_KEY` TEXT NOT NULL,
            `$COL_VALUE` TEXT NOT NULL
        );
        """,
        """
        CREATE UNIQUE INDEX IF NOT EXISTS $COL_KEY ON $TABLE_NAME ($COL_KEY);
        """
    )

    /**
     * Evaluated once on first access; a null result is cached too, so later calls never retry.
     */
    private val db: SQLiteDatabase? by lazy { dbInitializer() }

    private class StringField(private val key: String) : ReadWriteProperty<ConfigTable, String?> {
        override fun getValue(thisRef: ConfigTable, property: KProperty<*>): String? {
            return thisRef.get(key)
        }

        override fun setValue(thisRef: ConfigTable, property: KProperty<*>, value: String?) {
            thisRef[key] = value
        }
    }

    private class LongField(private val key: String) : ReadWriteProperty<ConfigTable, Long?> {
        override fun getValue(thisRef: ConfigTable, property: KProperty<*>): Long? {
            // A stored value that is not a valid long, such as "abc", reads back as null rather
            // than throwing.
            return thisRef.get(key)?.toLongOrNull()
        }

        override fun setValue(thisRef: ConfigTable, property: KProperty<*>, value: Long?) {
            thisRef[key] = value?.toString()
        }
    }

    /**
     * null 会转成 remove，表里不会存 null
     */
    private operator fun set(key: String, value: String?) {
        if (value == null) {
            remove(key)
            return
        }
        try {
            // On a key clash, SQLite REPLACE deletes the old row and inserts a new one, so the
            // autoincrement id changes on every write.
            db?.replace(TABLE_NAME, null, contentValuesOf(COL_KEY to key, COL_VALUE to value))
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }

    private val VALUE_COLUMNS = arrayOf(COL_VALUE)
    private operator fun get(key: String): String? {
        try {
            val db = this.db ?: return null
            // The key is bound as a selection argument instead of being concatenated into the SQL.
            db.query(TABLE_NAME, VALUE_COLUMNS, "$COL_KEY = ?", arrayOf(key), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(COL_VALUE)
                // The unique index allows at most one match, so the first row is returned at once;
                // an empty cursor falls through to null.
                while (cursor.moveToNext()) {
                    return cursor.getString(index)
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        return null
    }

    private fun remove(key: String) {
        try {
            db?.delete(TABLE_NAME, "$COL_KEY = ?", arrayOf(key))
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }

    /**
     * Every read and write of these properties goes straight to the table, with no in-memory copy.
     */
    var installId: String? by StringField(Key.INSTALL_ID)

    var initTime: Long? by LongField(Key.INIT_TIME)

}
