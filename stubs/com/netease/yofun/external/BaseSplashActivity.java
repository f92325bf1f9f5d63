// Stand-in for the MuMu SDK's splash screen: it shows nothing, ends its splash as soon as it is
// created and quits when the user backs out.
package com.netease.yofun.external;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSplashEnd();
            }
        });
    }

    @Override
    public void onBackPressed() {
        onQuit();
    }

    public abstract void onSplashEnd();

    public abstract void onQuit();
}
