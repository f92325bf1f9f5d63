// Stand-in for the MuMu SDK (not served by any registry): the callbacks that Api answers through.
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {

    void onInit(int code, String msg);

    void onSplash();

    void onLogin(int code, String msg, UserInfo userInfo);

    void onPay(int code, String msg, PayInfo payInfo);

    void onLogout(int code);

    void onQuit(boolean confirmed);

    void onIsShowingSdkUi(boolean showing);
}
