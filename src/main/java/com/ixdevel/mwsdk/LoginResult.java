/*
 * Login outcome for the game listener. Both factories leave sdkUserId null, so a success needs it
 * set before SdkEventManager stores it as the user id; a failure keeps success false.
 */
package com.ixdevel.mwsdk;

public class LoginResult {
    public boolean success;
    public int code;
    public String msg;
    public String sdkUserId;

    public static LoginResult createSuccessResult() {
        LoginResult result = new LoginResult();
        result.success = true;
        return result;
    }

    public static LoginResult createFaileResult(int code, String msg) {
        LoginResult result = new LoginResult();
        result.code = code;
        result.msg = msg;
        return result;
    }
}
