/*
 * CHPlatform passes each Application lifecycle callback here, after the Application's own super
 * call.
 */
package com.ixdevel.mwsdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Receives the Application's lifecycle from CHPlatform.
 */
public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
