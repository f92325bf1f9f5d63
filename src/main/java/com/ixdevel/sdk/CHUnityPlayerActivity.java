package com.ixdevel.sdk;

import android.os.Bundle;

import com.ixdevel.mwsdk.CHPlatform;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's main activity: hands itself to CHPlatform, which starts the channel SDK.
 */
public class CHUnityPlayerActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CHPlatform.getInstance().init(this);
    }
}
