package com.ixdevel.mwsdk.internal.biz.http;

import com.ixdevel.mwsdk.internal.biz.InternalConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The url and the key-value pairs of a request to the platform server.
 */
public class Params {

    private String url;
    private final Map<String, Object> kv = new LinkedHashMap<>();

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setKV(String key, Object value) {
        kv.put(key, value);
    }

    public Map<String, Object> getKV() {
        return kv;
    }

    /**
     * Adds the app id, channel id and channel user id.
     */
    public void setChUserInfo() {
        InternalConfig config = InternalConfig.getInstance();
        if (config.getChannelInfo() != null) {
            setKV("appid", config.getChannelInfo().getAppId());
            setKV("channelid", config.getChannelInfo().getChannelId());
        }
        setKV("chuid", config.getChannelUserId());
    }
}
