/*
 * Runs JSON web commands whose function_name is "open_chmw_browser": it throttles calls, posts the
 * command's params together with user and role data to the server, and, through
 * WebRequestCallback, opens the URL the server returns. The static serverUrl, userExtraData and
 * lastCommandTime are shared by all calls, so setServerUrl should run before executeCommand
 * because it prefixes the request path. Page opening goes through openWebPage, which builds a
 * query string of game, channel, user and role values. It then either appends that string to the
 * URL or asks the channel command handler for a base URL. The result is shown in the web plugin
 * or, failing that, the system browser.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ISpecialListener;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.channel.ChannelCommandHandler;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class WebCommandCtrl {

    /**
     * Server and role values added to requests and page URLs; while null, the request omits the
     * role keys and the page URL carries empty role values.
     */
    private static UserExtraData userExtraData;
    /**
     * Time in milliseconds of the last accepted command; 0 means no command has been accepted yet,
     * so the first call is never throttled.
     */
    private static long lastCommandTime;
    private static String serverUrl;

    /**
     * An empty url is ignored, so an earlier value stays in place.
     */
    public static void setServerUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            serverUrl = url;
        }

    }

    public static void setUserExtraData(UserExtraData userExtraData) {
        WebCommandCtrl.userExtraData = userExtraData;
    }

    /**
     * Returns true only when the command parses as JSON and its function_name is
     * "open_chmw_browser"; malformed JSON is logged and gives false.
     */
    public static boolean isSupported(String command) {
        LogUtil.d("WebCommandCtrl", "isSupport", command);
        try {
            JSONObject json = new JSONObject(command);
            String function = json.optString("function_name");
            if ("open_chmw_browser".equals(function)) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(e, "WebCommandCtrl");
        }
        return false;
    }

    public static void executeCommand(String command, ISpecialListener listener) {
        LogUtil.d("WebCommandCtrl", "executeCommand", command, listener);
        long now = System.currentTimeMillis();
        // A call within 2000 ms of the last accepted one is rejected with error(1000); e.g. last
        // 10000, now 11500 gives 1500 < 2000, so it is rejected. The now >= last check keeps a
        // clock that moved backwards from blocking calls, and a rejected call leaves
        // lastCommandTime unchanged.
        if (lastCommandTime != 0 && now >= lastCommandTime && now - lastCommandTime < 2000) {
            LogUtil.e("WebCommandCtrl", "executeCommand 频繁调用");
            if (listener != null) {
                listener.onResult(buildResultJson(false, "error(1000)"));
            }
            return;
        }
        // Recorded before parsing, so even an unknown or malformed command starts a new 2-second
        // window.
        lastCommandTime = now;
        String unknownCommandResult = buildResultJson(false, "error(1001)");
        try {
            JSONObject json = new JSONObject(command);
            String function = json.optString("function_name");
            if ("open_chmw_browser".equals(function)) {
                openChmwBrowser(json, listener);
                return;
            }
        } catch (Exception e) {
            LogUtil.e(e, "WebCommandCtrl");
        }
        // Reached for unparsable JSON, for an unknown function_name, and when openChmwBrowser
        // throws; all of these report error(1001).
        if (listener != null) {
            listener.onResult(unknownCommandResult);
        }
    }

    /**
     * Empty params report error(1002); otherwise the request goes to serverUrl + "sdk/customWap"
     * with scode set to params, and the reply is handled later by WebRequestCallback, which keeps
     * params for openWebPage.
     */
    private static void openChmwBrowser(JSONObject json, ISpecialListener listener) throws JSONException {
        String params = json.optString("params");
        if (TextUtils.isEmpty(params)) {
            String emptyParamsResult = buildResultJson(false, "error(1002)");
            if (listener != null) {
                listener.onResult(emptyParamsResult);
            }
        } else {
            final Params chParams = new Params();
            chParams.setUrl(serverUrl + "sdk/customWap");
            chParams.setKV("scode", params);
            chParams.setKV("pfuid", InternalConfig.getInstance().getUserId());
            chParams.setChUserInfo();
            if (userExtraData != null) {
                chParams.setKV("cpsid", userExtraData.getServerID());
                chParams.setKV("cpsn", userExtraData.getServerName());
                chParams.setKV("cprid", userExtraData.getRoleID());
                chParams.setKV("rn", userExtraData.getRoleName());
                chParams.setKV("rl", userExtraData.getRoleLevel());
            }
            HttpClient.postGetJson(chParams, new WebRequestCallback(listener, params));
        }
    }

    static void openWebPage(String url, String type, String params) {
        String chmwUserId = InternalConfig.getInstance().getChannelUserId();
        if (TextUtils.isEmpty(chmwUserId)) {
            chmwUserId = "";
        }
        int appId = 0;
        int channelId = 0;
        if (InternalConfig.getInstance().getChannelInfo() != null) {
            appId = InternalConfig.getInstance().getChannelInfo().getAppId();
            channelId = InternalConfig.getInstance().getChannelInfo().getChannelId();
        }
        String roleId = "";
        String roleName = "";
        String roleLevel = "";
        if (userExtraData != null) {
            roleId = userExtraData.getRoleID();
            roleName = userExtraData.getRoleName();
            roleLevel = userExtraData.getRoleLevel();
        }
        LogUtil.d("WebCommandCtrl",
                "channelId", channelId,
                "gameId", appId,
                "userId", chmwUserId,
                "roleId", roleId,
                "roleName", roleName,
                "roleLevel", roleLevel,
                "url", url,
                "openType", type,
                "params", params);
        String webData = "chmw_gameId=" + appId +
                "&chmw_channelId=" + channelId +
                "&chmw_userId=" + chmwUserId +
                "&chmw_roleId=" + roleId +
                "&chmw_roleName=" + roleName +
                "&chmw_roleLevel=" + roleLevel;
        // Params "105" replaces the plain query with a single chmw_data value built by
        // HttpClient.getWebData from the same six keys.
        if ("105".equals(params)) {
            Params webParams = new Params();
            webParams.setKV("chmw_gameId", appId);
            webParams.setKV("chmw_channelId", channelId);
            webParams.setKV("chmw_userId", chmwUserId);
            webParams.setKV("chmw_roleId", roleId);
            webParams.setKV("chmw_roleName", roleName);
            webParams.setKV("chmw_roleLevel", roleLevel);
            String chmwData = HttpClient.getWebData(webParams);
            webData = "chmw_data=" + chmwData;
            LogUtil.d("WebCommandCtrl", "105 chmwData", webData);
        }
        // Channels 1016, 1017 and 1101 get their base URL from the channel handler; all others
        // append the query to the server's url.
        if (channelId == 1016 || channelId == 1017
                || channelId == 1101) {
            sendWebData(url, webData, type);
        } else {
            String openUrl = buildUrl(url, webData, "");
            openUrl(type, openUrl);
        }
    }

    /**
     * Type "3" skips the plugin and goes straight to the browser; any other type tries the plugin
     * first and falls back to the browser if launching fails.
     */
    private static void openUrl(String openType, String realUrl) {
        Context context = CHPlatform.getInstance().getBaseContext();
        boolean launchSuccess = !"3".equals(openType) && launchWebPlugin(context, realUrl);
        if (!launchSuccess) {
            openInBrowser(context, realUrl);
        }
    }

    /**
     * Sends a "chsdk_wdata" command to the channel handler; a non-empty reply becomes the base URL
     * as reply + "?" + webData. An empty reply, or an exception while opening, falls back to
     * buildUrl on the server's url with the reply as data.
     */
    private static void sendWebData(final String url, final String webData, final String openType) {
        JSONObject object = new JSONObject();
        try {
            object.put("function_name", "chsdk_wdata");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ChannelCommandHandler.getInstance().executeCommand(object.toString(), new ISpecialListener() {
            @Override
            public void onResult(String data) {
                LogUtil.d("WebCommandCtrl", "handlerWebData->onResult---------->" + data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        String openUrl = data + "?" + webData;
                        openUrl(openType, openUrl);
                    } catch (Exception e) {
                        LogUtil.e(e, "WebCommandCtrl");
                        String openUrl = buildUrl(url, webData, data);
                        openUrl(openType, openUrl);
                    }
                } else {
                    String openUrl = buildUrl(url, webData, data);
                    openUrl(openType, openUrl);
                }
            }
        });
    }

    /**
     * Calls the static CHWebPlugin.launch by reflection; returns false if the class or method is
     * missing or the call throws, which makes openUrl use the browser.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static boolean launchWebPlugin(Context context, String realUrl) {
        boolean result = true;
        LogUtil.d("openCHWebBowser", context, realUrl);
        try {
            Class clazz = Class.forName("com.ixdevel.mwsdk.plugin.web.CHWebPlugin");
            Method method = clazz.getMethod("launch", Context.class, String.class);
            method.invoke(null, context, realUrl);
        } catch (Exception e) {
            LogUtil.e(e, "WebCommandCtrl");
            result = false;
        }
        return result;
    }

    private static boolean openInBrowser(Context context, String realUrl) {
        boolean result = true;
        LogUtil.d("WebCommandCtrl", "openByBrowser", realUrl);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(realUrl);
            intent.setData(uri);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context comes from getBaseContext and
            // Android requires this flag when an activity is started from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(e, "WebCommandCtrl");
            result = false;
        }
        return result;
    }

    /**
     * Produces e.g. {"code":"201","msg":"error(1002)"}; the code is the string "200" on success
     * and "201" otherwise.
     */
    static String buildResultJson(boolean success, String msg) {
        String code = success ? "200" : "201";
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (Exception e) { /* no op */ }
        return json.toString();
    }

    static String buildUrl(String url, String webData, String data) {
        String realUrl;
        if (url.contains("?")) {
            if (url.endsWith("&")) {
                realUrl = url + webData;
            } else {
                realUrl = url + "&" + webData;
            }
        } else {
            realUrl = url + "?" + webData;
        }
        if (!TextUtils.isEmpty(data)) {
            realUrl += "&data=" + data;
        }
        return realUrl;
    }

}
