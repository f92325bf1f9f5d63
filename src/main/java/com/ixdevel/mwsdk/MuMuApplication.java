/*
 * Forwards application lifecycle callbacks to the yofun Api singleton, using the platform's
 * Application rather than the Context passed in. Attaching must run before creation, and
 * configuration changes are ignored.
 */
package com.ixdevel.mwsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.ixdevel.mwsdk.utils.LogUtil;
import com.ixdevel.res.RR;
import com.netease.yofun.external.Api;

/**
 * Application代理类
 */
public class MuMuApplication implements IApplicationListener {


    @Override
    public void onProxyCreate() {
        LogUtil.d("MuMuApplication", "onProxyCreate");
        Api.getInstance().applicationCreate(CHPlatform.getInstance().getApplication());
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        LogUtil.d("MuMuApplication", "onProxyAttachBaseContext");
        // MultiDex is installed first so that classes in secondary dex files can be loaded before
        // RR and the Api use them.
        MultiDex.install(base);
        RR.init(base);
        Api.getInstance().applicationAttach(CHPlatform.getInstance().getApplication());
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }
}
