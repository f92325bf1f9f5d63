/*
 * Opens the library's SQLite database under a file name built from the current process and an
 * optional database ID, and creates the config and event tables when the file is new. The name is
 * computed once. The process name with the package name removed and FCountInsider.DB_ID are each
 * MD5-hashed into hex suffixes, so different processes or IDs use different files. INSTANCE lazily
 * builds one helper from the application context. The schema is version 1, and upgrades do
 * nothing.
 */
package com.netease.gpdd.fcount.db

import android.app.ActivityManager
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.netease.gpdd.fcount.FCountInsider
import com.netease.gpdd.fcount.repo.FCountScope
import com.netease.gpdd.fcount.util.ContextUtil
import com.netease.gpdd.fcount.util.Logger
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 管理数据库的升降级
 */
internal class DBHelper(context: Context) :
    SQLiteOpenHelper(context, dbName, null, DB_VERSION) {

    companion object {
        private const val DB_NAME_PREFIX = "com.netease.gpdd.fcount"
        private const val DB_VERSION = 1
        /**
         * Each byte becomes two hex digits, for example 0x0A gives "0a", so a 16-byte digest
         * yields 32 characters.
         */
        private fun hashForFileName(input: String): String {
            val bytes = MessageDigest.getInstance("MD5").digest(input.toByteArray())
            return bytes.joinToString("") {
                // toUByte keeps a byte such as -1 from printing as "-1"; it prints as "ff".
                it.toUByte().toString(16).padStart(2, '0')
            }.lowercase()
        }

        private val dbName: String by lazy {
            val application = ContextUtil.app
            val applicationPackageName = application.packageName
            val activityManager =
                application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val myPid = android.os.Process.myPid()
            val processName =
                activityManager?.runningAppProcesses?.find { it.pid == myPid }?.processName
            // In the main process the name equals the package name, so the remainder is blank and
            // no suffix is added; "com.app:push" leaves ":push", which is then hashed.
            val name = processName?.replaceFirst(applicationPackageName, "")?.takeIf { it.isNotBlank() }?.let { hashForFileName(it) }
            // 用来区分不同进程和不同 ID 的
            StringBuilder().apply {
                append(DB_NAME_PREFIX)
                if (name != null) {
                    append("_$name")
                }
                val dbId = FCountInsider.DB_ID
                // With no process suffix and a blank DB_ID, the name is just the prefix.
                if (!dbId.isNullOrBlank()) {
                    append("_ID_" + hashForFileName(dbId))
                }
            }.toString().also {
                if (Log.DEBUG >= Logger.logLevel) {
                    // The stack is captured here, before the launch, so the log tag comes from
                    // this call site and not from the IO thread.
                    val stack = Thread.currentThread().stackTrace
                    FCountScope.launch(Dispatchers.IO) {
                        val (tag, prefix) = Logger.generateTagAndPrefix(stack)
                        Log.d(tag, "$prefix: Using db name of $it, version $DB_VERSION")
                    }
                }
            }
        }

        val INSTANCE: DBHelper by lazy { DBHelper(ContextUtil.app) }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Every statement uses IF NOT EXISTS, so running them against existing tables is harmless.
        for (tables in listOf(
            ConfigTable.CREATE_SQL_STATEMENTS,
            EventTable.CREATE_SQL_STATEMENTS,
        )) {
            for (table in tables) {
                db.execSQL(table)
            }
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
