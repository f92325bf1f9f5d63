/*
 * Hands channel results to the single game listener set through CHPlatform.setSDKListener. Each
 * call drops the result when no listener is set, so a listener set after init has reported misses
 * that result; setting another replaces the old.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.ISDKListener;
import com.ixdevel.mwsdk.InitResult;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayResult;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;

/**
 * Passes the channel's results to the game's listener.
 */
public class SdkEventManager {

    private ISDKListener listener;

    public void setListener(ISDKListener listener) {
        this.listener = listener;
    }

    public void onInitResult(InitResult result) {
        if (listener != null) {
            listener.onInitResult(result);
        }
    }

    /**
     * On success the SDK uid becomes the platform user id.
     */
    public void onLoginResult(LoginResult result) {
        // The user id is stored before the listener hears of the login, so the listener can
        // already read it from InternalConfig.
        if (result.success) {
            InternalConfig.getInstance().setUserId(result.sdkUserId);
        }
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onPayResult(PayResult result) {
        if (listener != null) {
            listener.onPayResult(result);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }
}
