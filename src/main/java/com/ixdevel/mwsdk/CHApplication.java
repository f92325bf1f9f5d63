/*
 * Forwards the Application's lifecycle to the CHPlatform singleton, each callback calling super
 * first. attachBaseContext is where CHPlatform records the Application and base context, so its
 * getters return null before that point.
 */
package com.ixdevel.mwsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The app's Application: hands its lifecycle to CHPlatform.
 */
public class CHApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CHPlatform.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CHPlatform.getInstance().onAppCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CHPlatform.getInstance().onAppConfigurationChanged(newConfig);
    }
}
