// Stand-in for the MuMu SDK's entry point (a sign-in and billing service, not rebuilt). It
// answers through the registered HubAction: login gives the user put in with setLoginUser (a
// nonzero code without one), pay is unpaid unless setPaid(true), quit gives the confirmation set
// with setQuitConfirmed (false by default), logout gives 0. It keeps the attached application and
// the uploaded game events for the start and the tests to read.
package com.netease.yofun.external;

import android.app.Activity;
import android.app.Application;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class Api {

    private static final Api instance = new Api();

    private Application attachedApplication;
    private Application createdApplication;
    private HubAction hubAction;
    private UserInfo loginUser;
    private boolean paid;
    private boolean quitConfirmed;
    private PayInfo lastPayInfo;
    private final List<GameEventInfo> gameEvents = new ArrayList<>();

    public static Api getInstance() {
        return instance;
    }

    public void applicationAttach(Application application) {
        attachedApplication = application;
    }

    public void applicationCreate(Application application) {
        createdApplication = application;
    }

    public void register(HubAction hubAction) {
        this.hubAction = hubAction;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void login(Activity activity) {
        if (loginUser != null) {
            hubAction.onLogin(0, "success", loginUser);
        } else {
            hubAction.onLogin(1, "no user signed in", null);
        }
    }

    public void logout(Activity activity) {
        hubAction.onLogout(0);
    }

    public void quit(Activity activity) {
        hubAction.onQuit(quitConfirmed);
    }

    public void pay(Activity activity, PayInfo payInfo) {
        lastPayInfo = payInfo;
        if (paid) {
            hubAction.onPay(0, "success", payInfo);
        } else {
            hubAction.onPay(1, "unpaid", payInfo);
        }
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
        gameEvents.add(info);
    }

    public void setLoginUser(UserInfo loginUser) {
        this.loginUser = loginUser;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setQuitConfirmed(boolean quitConfirmed) {
        this.quitConfirmed = quitConfirmed;
    }

    public Application getAttachedApplication() {
        return attachedApplication;
    }

    public Application getCreatedApplication() {
        return createdApplication;
    }

    public PayInfo getLastPayInfo() {
        return lastPayInfo;
    }

    public List<GameEventInfo> getGameEvents() {
        return gameEvents;
    }
}
