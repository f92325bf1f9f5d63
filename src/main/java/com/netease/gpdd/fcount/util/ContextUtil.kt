/*
 * Holds the app context; reading it before assignment throws UninitializedPropertyAccessException.
 */
package com.netease.gpdd.fcount.util

import android.content.Context

object ContextUtil {
    lateinit var app: Context
}
