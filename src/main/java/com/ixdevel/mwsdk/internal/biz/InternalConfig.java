/*
 * Lazily loads the SDK params from an assets file into a Properties table, derives the app and
 * channel ids from them, and holds the user id that a successful login stores. The params load
 * once, through the Application that CHPlatform recorded; if that load fails, including when it
 * runs before the Application is attached, the empty table is kept and every later lookup returns
 * null.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.text.TextUtils;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.utils.LogUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK params from the app's assets, the channel they name and the logged-in user.
 */
public class InternalConfig {

    private static final String SDK_PARAMS_FILE = "chmw_sdk_params.properties";
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static InternalConfig instance;

    private SDKParams sdkParams;
    private String userId;

    public static InternalConfig getInstance() {
        if (instance == null) {
            instance = new InternalConfig();
        }
        return instance;
    }

    public SDKParams getSDKParams() {
        if (sdkParams == null) {
            sdkParams = new SDKParams();
            try (InputStream in = CHPlatform.getInstance().getContext().getAssets().open(SDK_PARAMS_FILE)) {
                sdkParams.load(in);
            } catch (Exception e) {
                LogUtil.e(e, "InternalConfig", "getSDKParams");
            }
        }
        return sdkParams;
    }

    /**
     * The channel named by the params, null when they name none.
     */
    public ChannelInfo getChannelInfo() {
        String appId = getSDKParams().getString("AppID");
        String channelId = getSDKParams().getString("ChannelID");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
            return null;
        }
        // Both values are trimmed and parsed as ints: " 12 " gives 12, while a non-numeric value
        // throws NumberFormatException to the caller. Each call builds a new ChannelInfo.
        return new ChannelInfo(Integer.parseInt(appId.trim()), Integer.parseInt(channelId.trim()));
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The channel's uid is the platform user id.
     */
    public String getChannelUserId() {
        return userId;
    }

    public static class SDKParams extends Properties {

        public String getString(String key) {
            // Null for a key the file lacks.
            return getProperty(key);
        }
    }

    public static class ChannelInfo {
        private final int appId;
        private final int channelId;

        ChannelInfo(int appId, int channelId) {
            this.appId = appId;
            this.channelId = channelId;
        }

        public int getAppId() {
            return appId;
        }

        public int getChannelId() {
            return channelId;
        }
    }
}
