package com.ixdevel.mwsdk;

/**
 * The game's listener for the SDK results that SdkEventManager passes on.
 */
public interface ISDKListener {

    void onInitResult(InitResult result);

    void onLoginResult(LoginResult result);

    void onPayResult(PayResult result);

    void onLogout();
}
