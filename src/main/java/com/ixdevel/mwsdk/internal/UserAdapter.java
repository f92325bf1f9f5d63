/*
 * The channel's user functions. CHPlatform.init builds the implementation and calls
 * CHMWPermissionFinish straight away to start the SDK; the other calls come from the game.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.UserExtraData;

/**
 * The channel's user functions that the game calls.
 */
public abstract class UserAdapter {

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void setRoleInfo(UserExtraData userExtraData);

    public abstract void CHMWPermissionFinish();

    public abstract boolean isSupportMethod(CHMethod methodName);
}
