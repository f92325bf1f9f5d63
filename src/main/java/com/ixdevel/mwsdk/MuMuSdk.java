/*
 * Connects the platform's SdkEventManager to the yofun Api. CHMWPermissionFinish registers a
 * HubAction whose callbacks turn Api login, pay, logout and quit results into manager events, so
 * it must run before any other call expects a reply. sdkLogin, sdkPay, sdkExit and logout call the
 * Api with the current platform Activity. enterGame turns role data into uploaded game events. Two
 * fields carry state between calls: orderId goes from sdkPay to onPay, and lastTime lets role
 * create and login events hold back a later upgrade event.
 */
package com.ixdevel.mwsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixdevel.mwsdk.internal.SdkEventManager;
import com.ixdevel.mwsdk.internal.UIHandler;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.List;

public class MuMuSdk {
    private static final String TAG = "MuMuSdk";
    /**
     * Captured once in the constructor, so every callback reports to the manager CHPlatform held
     * when the singleton was first built.
     */
    private final SdkEventManager mManager;
    private static MuMuSdk instance;

    /**
     * The order id of the most recent sdkPay call, attached to a successful PayResult; a second
     * sdkPay before the first onPay replaces it.
     */
    private String orderId;
    HubAction hubActionAdapter;

    private MuMuSdk() {
        mManager = CHPlatform.getInstance().getSdkEventManager();
    }

    /**
     * Creates the single instance on the first call and returns that same object from then on.
     */
    public static MuMuSdk getInstance() {
        if (instance == null) {
            instance = new MuMuSdk();
        }
        return instance;
    }

    /**
     * Registers the Api callback adapter, turns on Api debug mode and reports init success
     * straight away, without waiting for onInit, which only logs.
     */
    public void CHMWPermissionFinish() {
        LogUtil.d(TAG, "CHMWPermissionFinish");
        hubActionAdapter = new HubAction() {
            @Override
            public void onInit(int code, String msg) {
                LogUtil.d(TAG, "onInit", code, msg);
            }

            @Override
            public void onSplash() {
                LogUtil.d(TAG, "onSplash");
            }

            @Override
            public void onLogin(int code, String msg, UserInfo userInfo) {
                LogUtil.d(TAG, "onLogin", code, msg, userInfo);
                // Code 0 is success, and the result carries the Api user's uid as sdkUserId; any
                // other code is passed on with the Api's own code and message.
                if (code == 0) {
                    LoginResult loginResult = LoginResult.createSuccessResult();
                    loginResult.sdkUserId = userInfo.getUid();
                    mManager.onLoginResult(loginResult);
                } else {
                    LoginResult loginResult = LoginResult.createFaileResult(code, msg);
                    mManager.onLoginResult(loginResult);
                }

            }

            @Override
            public void onPay(int code, String msg, PayInfo payInfo) {
                LogUtil.d(TAG, "onPay", code, msg, payInfo);
                // A nonzero code always becomes -2 with a cancel message, whatever code and
                // message the Api gave, and only success carries orderId.
                if (code == 0) {
                    PayResult payResult = PayResult.createSuccessResult();
                    payResult.setCpOrder(orderId);
                    mManager.onPayResult(payResult);
                } else {
                    PayResult payResult = PayResult.createFaileResult(-2, "支付取消");
                    mManager.onPayResult(payResult);
                }

            }

            @Override
            public void onLogout(int code) {
                LogUtil.d(TAG, "onLogout", code);
                // Logout is reported to the manager whatever code the Api passes.
                mManager.onLogout();

            }

            @Override
            public void onQuit(boolean confirmed) {
                LogUtil.d(TAG, "onQuit", confirmed);
                // An unconfirmed quit does nothing; both confirmed paths end in System.exit(0).
                if (confirmed) {
                    boolean isMuMu = isMuMuSimulator();
                    LogUtil.d(TAG, "isMuMuSimulator", isMuMu);
                    if (isMuMu) {
                        // On the simulator and on API 21 or later, every app task is finished and
                        // removed before exit; getAppTasks requires API 21.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityManager am = (ActivityManager) CHPlatform.getInstance().getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                            if (am != null) {
                                List<ActivityManager.AppTask> appTasks = am.getAppTasks();
                                for (ActivityManager.AppTask task : appTasks) {
                                    task.finishAndRemoveTask();
                                }
                            }
                        }
                        System.exit(0);
                    } else {
                        System.exit(0);
                    }
                }

            }

            @Override
            public void onIsShowingSdkUi(boolean showing) {
                LogUtil.d(TAG, "onIsShowingSdkUi", showing);
            }

        };

        Api.getInstance().register(hubActionAdapter);
        Api.getInstance().setDebugMode(true);
        // Init is reported as successful as soon as the adapter is registered.
        InitResult initResult = new InitResult();
        initResult.success = true;
        mManager.onInitResult(initResult);
    }


    public void sdkLogin() {
        LogUtil.d(TAG, "sdkLogin");
        Api.getInstance().login(CHPlatform.getInstance().getActivity());
    }

    /**
     * Milliseconds of the last role create, login or upgrade event; it starts at 0, so the first
     * upgrade always passes the 15-second check.
     */
    long lastTime;

    public void enterGame(UserExtraData data) {
        LogUtil.d(TAG, "enterGame", data);
        // Each number falls back to 1 when parsing fails; for example, a role level of "abc" or
        // null throws NumberFormatException, which is logged, so level stays 1.
        long level = 1;
        try {
            level = Long.parseLong(data.getRoleLevel());
        } catch (Exception e) {
            LogUtil.e(e, "enterGame");
        }
        long power = 1;
        try {
            power = Long.parseLong(data.getGameRolePower());
        } catch (Exception e) {
            LogUtil.e(e, "enterGame");
        }
        long vipLevel = 1;
        try {
            vipLevel = Long.parseLong(data.getVipLevel());
        } catch (Exception e) {
            LogUtil.e(e, "enterGame");
        }


        // Type 1 is role creation: it records the role id in preferences, with the id as both key
        // and value, and sends ROLE_CREATE_SUCCESS.
        if (data.getDataType() == 1) {
            LogUtil.d(TAG, "GameEventType.ROLE_CREATE_SUCCESS1");
            lastTime = System.currentTimeMillis();
            MuMuSpUtils.putString(CHPlatform.getInstance().getContext(), data.getRoleID(), data.getRoleID());
            GameEventInfo gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
                    .eventType(GameEventType.ROLE_CREATE_SUCCESS)
                    .roleId(data.getRoleID())
                    .roleName(data.getRoleName())
                    .roleLevel(level)
                    .serverId(data.getServerID())
                    .serverName(data.getServerName())
                    .roleType(data.getProfession())
                    .partyName(data.getPartyName())
                    .powerNum(power)
                    .gameVipLevel(vipLevel)
                    .gameMoney(data.getMoneyNum())
                    .build();
            Api.getInstance().uploadGameEventInfo(CHPlatform.getInstance().getActivity(), gameEventInfo);
        } else if (data.getDataType() == 2) {
            // Type 2 resets the upgrade timer just as type 1 does.
            lastTime = System.currentTimeMillis();
            // A role id missing from preferences means no create event was sent for it, so one is
            // sent, followed by the login event; a stored id sends only the login event.
            if (TextUtils.isEmpty(MuMuSpUtils.getString(CHPlatform.getInstance().getContext(), data.getRoleID(), ""))) {
                LogUtil.d(TAG, "GameEventType.ROLE_CREATE_SUCCESS2");
                // Storing the id here means the next type 2 for this role skips the create event.
                MuMuSpUtils.putString(CHPlatform.getInstance().getContext(), data.getRoleID(), data.getRoleID());
                GameEventInfo gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
                        .eventType(GameEventType.ROLE_CREATE_SUCCESS)
                        .roleId(data.getRoleID())
                        .roleName(data.getRoleName())
                        .roleLevel(level)
                        .serverId(data.getServerID())
                        .serverName(data.getServerName())
                        .roleType(data.getProfession())
                        .partyName(data.getPartyName())
                        .powerNum(power)
                        .gameVipLevel(vipLevel)
                        .gameMoney(data.getMoneyNum())
                        .build();
                Api.getInstance().uploadGameEventInfo(CHPlatform.getInstance().getActivity(), gameEventInfo);
                GameEventInfo gameEventInfo1 = new GameEventInfo.GameEventInfoBuilder()
                        .eventType(GameEventType.LOGIN_SUCCESS)
                        .roleId(data.getRoleID())
                        .roleName(data.getRoleName())
                        .roleLevel(level)
                        .serverId(data.getServerID())
                        .serverName(data.getServerName())
                        .roleType(data.getProfession())
                        .partyName(data.getPartyName())
                        .powerNum(power)
                        .gameVipLevel(vipLevel)
                        .gameMoney(data.getMoneyNum())
                        .build();
                Api.getInstance().uploadGameEventInfo(CHPlatform.getInstance().getActivity(), gameEventInfo1);
            } else {
                LogUtil.d(TAG, "GameEventType.LOGIN_SUCCESS");
                GameEventInfo gameEventInfo1 = new GameEventInfo.GameEventInfoBuilder()
                        .eventType(GameEventType.LOGIN_SUCCESS)
                        .roleId(data.getRoleID())
                        .roleName(data.getRoleName())
                        .roleLevel(level)
                        .serverId(data.getServerID())
                        .serverName(data.getServerName())
                        .roleType(data.getProfession())
                        .partyName(data.getPartyName())
                        .powerNum(power)
                        .gameVipLevel(vipLevel)
                        .gameMoney(data.getMoneyNum())
                        .build();
                Api.getInstance().uploadGameEventInfo(CHPlatform.getInstance().getActivity(), gameEventInfo1);
            }

        } else if (data.getDataType() == 3) {
            long nowTime = System.currentTimeMillis();
            // Sent only when more than 15 000 ms have passed since the last event. With lastTime
            // at 100 000, a call at 110 000 is dropped and leaves lastTime unchanged, while a call
            // at 116 000 is sent and sets lastTime to 116 000.
            if ((nowTime - lastTime) > 15 * 1000) {
                LogUtil.d(TAG, "GameEventType.ROLE_UPGRADE");
                lastTime = nowTime;
                GameEventInfo gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
                        .eventType(GameEventType.ROLE_UPGRADE)
                        .roleId(data.getRoleID())
                        .roleName(data.getRoleName())
                        .roleLevel(level)
                        .serverId(data.getServerID())
                        .serverName(data.getServerName())
                        .roleType(data.getProfession())
                        .partyName(data.getPartyName())
                        .powerNum(power)
                        .gameVipLevel(vipLevel)
                        .gameMoney(data.getMoneyNum())
                        .build();
                Api.getInstance().uploadGameEventInfo(CHPlatform.getInstance().getActivity(), gameEventInfo);
            }

        }
    }

    public void sdkPay(PayParams data) {
        LogUtil.d(TAG, "sdkPay", data);
        // Remembered so that onPay can attach the game order id to a successful result.
        orderId = data.getOrderID();
        PayInfo payInfo = new PayInfo();
        payInfo.setGameOrderId(data.getOrderID());
        payInfo.setGoodsId(data.getProductId());
        payInfo.setGoodsName(data.getProductName());
        payInfo.setGoodsCount(data.getBuyNum());
        // The price is multiplied by 100, and the same value fills the goods, order and actual
        // price; for example, a price of 6 gives 600 in each.
        payInfo.setGoodsPrice(data.getPrice() * 100);
        payInfo.setOrderPrice(data.getPrice() * 100);
        payInfo.setActualPrice(data.getPrice() * 100);
        payInfo.setCurrency("CNY");
        payInfo.setNotifyUrl("https://data.example/mumu/payNotify");
        // The extension string is passed through untouched as the reserved field.
        payInfo.setReserved(data.getExtension());
        Api.getInstance().pay(CHPlatform.getInstance().getActivity(), payInfo);
    }

    public void sdkExit() {
        LogUtil.d(TAG, "sdkExit");
        Api.getInstance().quit(CHPlatform.getInstance().getActivity());
    }

    public void logout() {
        LogUtil.d(TAG, "logout");
        // Logout is posted through UIHandler, so the Api call runs later from that handler and not
        // within this method.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                Api.getInstance().logout(CHPlatform.getInstance().getActivity());
            }
        });

    }


    /**
     * True only when Build.ID matches one of three fixed strings; onQuit uses it to choose the
     * task-removal path.
     */
    public static boolean isMuMuSimulator() {
        return "V417IR".equals(Build.ID) || "PI".equals(Build.ID) || "W528JS".equals(Build.ID);
    }
}
