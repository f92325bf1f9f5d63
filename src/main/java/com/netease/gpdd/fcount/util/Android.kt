package com.netease.gpdd.fcount.util

import android.app.ActivityManager
import android.content.Context

// Any process whose name carries a suffix after the package name is a secondary process.
fun isMainProcess(context: Context): Boolean {
    val mainProcessName = context.packageName
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    val pid = android.os.Process.myPid()
    // Counts as main when nothing is left after removing the package name; "pkg:push" leaves
    // ":push", so it is secondary. An unknown pid or no ActivityManager also counts as main.
    return am?.runningAppProcesses
        ?.find { it.pid == pid }
        ?.processName
        ?.replaceFirst(mainProcessName, "")
        ?.takeIf { it.isNotBlank() } == null
}
