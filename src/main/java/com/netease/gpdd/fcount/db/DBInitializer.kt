package com.netease.gpdd.fcount.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

/**
 * Opens the shared database; null when it can't be opened.
 */
internal fun dbInitializer(): SQLiteDatabase? =
    try {
        DBHelper.INSTANCE.writableDatabase
    } catch (e: SQLiteException) {
        e.printStackTrace()
        null
    }
