package com.ixdevel.mwsdk.internal.biz.progress;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs each dispatched runnable on the main thread, in the order given.
 */
public class ThreadDispatcher {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void dispatch(Runnable runnable) {
        handler.post(runnable);
    }
}
