/*
 * Handles user actions by passing each one to the MuMuSdk singleton. It reports only login, exit,
 * logout and role info as supported, and the Activity passed to the constructor is not kept.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;

import com.ixdevel.mwsdk.internal.UserAdapter;
import com.ixdevel.mwsdk.utils.Arrays;
import com.ixdevel.mwsdk.utils.LogUtil;

public class MuMuUser extends UserAdapter {

    /**
     * isSupportMethod checks membership in this array, so a method left out of it is reported as
     * unsupported even if it is overridden.
     */
    private CHMethod[] supportedMethods = {
            CHMethod.Login, CHMethod.Exit, CHMethod.Logout, CHMethod.SetRoleInfo};

    public MuMuUser(Activity context) {
    }

    @Override
    public void login() {
        MuMuSdk.getInstance().sdkLogin();
    }

    @Override
    public void setRoleInfo(UserExtraData userExtraData) {
        LogUtil.d("Guopan", "setRoleInfo", userExtraData);
        // The role data's type decides which game event MuMuSdk uploads.
        MuMuSdk.getInstance().enterGame(userExtraData);
    }

    @Override
    public void exit() {
        MuMuSdk.getInstance().sdkExit();
    }

    @Override
    public void CHMWPermissionFinish() {
        // Must run before login, since it registers the callbacks that report results back.
        MuMuSdk.getInstance().CHMWPermissionFinish();
    }

    @Override
    public void logout() {
        MuMuSdk.getInstance().logout();
    }

    @Override
    public boolean isSupportMethod(CHMethod methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
