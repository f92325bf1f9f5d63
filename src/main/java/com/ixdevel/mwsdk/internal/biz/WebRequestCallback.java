/*
 * Handles the server reply to the customWap request started by WebCommandCtrl. A reply with a url
 * reports success to the listener and then opens the page with the original params; any other
 * reply reports an error(code) result.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.text.TextUtils;

import com.ixdevel.mwsdk.ISpecialListener;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;

import org.json.JSONObject;

class WebRequestCallback implements IRequestListener {

    final ISpecialListener listener;
    final String params;

    WebRequestCallback(ISpecialListener listener, String params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void success(Object jsonObj) {
        handleResponse((JSONObject) jsonObj);
    }

    /**
     * A null reply or an empty url ends in failed(1003). A missing go_url_type defaults to "3",
     * which opens the page in the browser only. The listener hears success before the page is
     * opened.
     */
    public void handleResponse(JSONObject data) {
        if (data != null) {
            String url = data.optString("url");
            String type = data.optString("go_url_type");
            if (TextUtils.isEmpty(type)) {
                type = "3";
            }
            if (!TextUtils.isEmpty(url)) {
                String resultJson = WebCommandCtrl.buildResultJson(true, "success");
                if (listener != null) {
                    listener.onResult(resultJson);
                }
                WebCommandCtrl.openWebPage(url, type, params);
                return;
            }
        }
        failed(1003, "");
    }

    @Override
    public void failed(int code, String message) {
        // The numeric code is embedded in the message, e.g. code 1003 gives
        // {"code":"201","msg":"error(1003)"}.
        String resultJson = WebCommandCtrl.buildResultJson(false, "error(" + code + ")");
        if (listener != null) {
            listener.onResult(resultJson);
        }
    }

}
