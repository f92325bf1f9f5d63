/*
 * Reports a task's total, position, error and final data.
 */
package com.ixdevel.mwsdk.internal.biz.callback;

public interface ProgressListener {

    void onStart(long total);

    void onProgress(long pos);

    void onError(String error);

    void onFinish(String data);
}
