/*
 * Writes Android log lines whose message is the arguments joined by single spaces. The Throwable
 * overload logs under the fixed CHPlatform tag, so its first argument is just part of the message.
 */
package com.ixdevel.mwsdk.utils;

import android.util.Log;

/**
 * Logs its arguments joined by spaces.
 */
public class LogUtil {
    private static final String TAG = "CHPlatform";

    public static void d(String tag, Object... args) {
        Log.d(tag, join(args));
    }

    public static void e(String tag, Object... args) {
        Log.e(tag, join(args));
    }

    public static void e(Throwable throwable, Object... args) {
        Log.e(TAG, join(args), throwable);
    }

    /**
     * append writes a null argument as "null": e(ex, "HttpClient", "postGetJson", null) logs
     * "HttpClient postGetJson null".
     */
    private static String join(Object... args) {
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(arg);
        }
        return builder.toString();
    }
}
