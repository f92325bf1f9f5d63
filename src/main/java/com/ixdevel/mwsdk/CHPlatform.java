package com.ixdevel.mwsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ixdevel.mwsdk.internal.IPay;
import com.ixdevel.mwsdk.internal.SdkEventManager;
import com.ixdevel.mwsdk.internal.UserAdapter;
import com.ixdevel.mwsdk.internal.biz.callback.ProgressListener;
import com.ixdevel.mwsdk.internal.biz.progress.ProgressNotifier;
import com.ixdevel.mwsdk.internal.biz.progress.ThreadDispatcher;
import com.ixdevel.sdk.CHAdManager;

/**
 * The platform the channel adapter plugs into: it hands the Application's lifecycle to the
 * channel, creates the channel's user and pay adapters for the game activity and passes SDK
 * results to the game's listener.
 */
public class CHPlatform {

    private static CHPlatform instance;

    private final IApplicationListener applicationListener = new MuMuApplication();
    private final SdkEventManager sdkEventManager = new SdkEventManager();
    private final ThreadDispatcher dispatcher = new ThreadDispatcher();
    private final ProgressNotifier progressNotifier = new ProgressNotifier(dispatcher);
    private Application application;
    private Context baseContext;
    private Activity activity;
    private UserAdapter user;
    private IPay pay;

    public static CHPlatform getInstance() {
        if (instance == null) {
            instance = new CHPlatform();
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        this.baseContext = base;
        applicationListener.onProxyAttachBaseContext(base);
    }

    public void onAppCreate() {
        applicationListener.onProxyCreate();
        CHAdManager.onAppCreate();
    }

    public void onAppConfigurationChanged(Configuration newConfig) {
        applicationListener.onProxyConfigurationChanged(newConfig);
    }

    /**
     * Called by the game activity: creates the channel's user and pay adapters with it and starts
     * the SDK, whose init result reaches the listener.
     */
    public void init(Activity activity) {
        this.activity = activity;
        user = new MuMuUser(activity);
        pay = new MuMuPay(activity);
        user.CHMWPermissionFinish();
    }

    public void setSDKListener(ISDKListener listener) {
        sdkEventManager.setListener(listener);
    }

    public UserAdapter getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Context getBaseContext() {
        return baseContext;
    }

    public Activity getActivity() {
        return activity;
    }

    public SdkEventManager getSdkEventManager() {
        return sdkEventManager;
    }

    public void addProgressListener(ProgressListener listener) {
        progressNotifier.addListener(listener);
    }

    /**
     * The listener to report progress to; every added listener gets the reports on the main
     * thread.
     */
    public ProgressListener getProgressListener() {
        return progressNotifier;
    }

    /**
     * Finishes the progress, then drops its listeners once they have been told.
     */
    public void stopProgress() {
        progressNotifier.onFinish(null);
        dispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                progressNotifier.clearListeners();
            }
        });
    }
}
