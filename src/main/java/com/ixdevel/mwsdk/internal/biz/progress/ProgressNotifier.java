/*
 * Fans progress events out to a list of listeners. Each event is wrapped in a Runnable and handed
 * to the dispatcher, so listeners run wherever the dispatcher runs them rather than on the calling
 * thread. onStart and onProgress also record the position synchronously before dispatching, and
 * clearListeners resets it along with the list.
 */
package com.ixdevel.mwsdk.internal.biz.progress;

import com.ixdevel.mwsdk.internal.biz.callback.ProgressListener;

import java.util.ArrayList;

public class ProgressNotifier implements ProgressListener {

    final ThreadDispatcher dispatcher;
    /**
     * Last position passed to onProgress; set to 0 by onStart and clearListeners.
     */
    long position;
    /**
     * Read inside the dispatched runnables, so listeners added or removed before a runnable runs
     * change who receives that event.
     */
    ArrayList<ProgressListener> listeners;

    public ProgressNotifier(ThreadDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        listeners = new ArrayList<>();
    }

    public void addListener(ProgressListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        position = 0;
        listeners.clear();
    }

    public void removeListener(ProgressListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onStart(final long total) {
        // Reset happens at once on the calling thread, before listeners are told about the start.
        position = 0;
        dispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                // Indexes into the live list when the runnable runs, not a copy taken when the
                // event arrived.
                for (int i = 0; i < listeners.size(); i++) {
                    ProgressListener listener = listeners.get(i);
                    listener.onStart(total);
                }
            }
        });
    }

    @Override
    public void onProgress(final long pos) {
        position = pos;
        dispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listeners.size(); i++) {
                    ProgressListener listener = listeners.get(i);
                    listener.onProgress(pos);
                }
            }
        });
    }

    /**
     * Errors do not change the recorded position.
     */
    @Override
    public void onError(final String error) {
        dispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listeners.size(); i++) {
                    ProgressListener listener = listeners.get(i);
                    listener.onError(error);
                }
            }
        });
    }

    @Override
    public void onFinish(String data) {
        dispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listeners.size(); i++) {
                    ProgressListener listener = listeners.get(i);
                    listener.onFinish(data);
                }
            }
        });
    }

}
