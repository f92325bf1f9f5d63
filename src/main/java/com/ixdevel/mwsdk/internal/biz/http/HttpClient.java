/*
 * Talks to the platform server: postGetJson sends a form POST on a background thread and returns
 * the reply to the listener on the main thread, and getWebData packs params as Base64 JSON. form
 * encodes the request body and read collects the reply text.
 */
package com.ixdevel.mwsdk.internal.biz.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the platform server.
 */
public class HttpClient {

    /**
     * One worker thread, so requests run one at a time in the order posted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * POSTs the params as a form off the main thread. A JSON object reply goes to success, an HTTP
     * or parse failure to failed (-1 when there is no HTTP status), both on the main thread.
     */
    public static void postGetJson(final Params params, final IRequestListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 only when the failure comes before a response code is read.
                int code = -1;
                String message;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(params.getUrl()).openConnection();
                    // Connect and read each give up after 10 seconds, ending in failed through the
                    // catch.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form(params.getKV()).getBytes(StandardCharsets.UTF_8));
                    }
                    code = conn.getResponseCode();
                    message = conn.getResponseMessage();
                    // Only 200 counts as success; any other code, 404 say, falls through to failed
                    // with that code and the server's message.
                    if (code == HttpURLConnection.HTTP_OK) {
                        // A reply that is not a JSON object throws here, so failed gets code 200
                        // with the exception text.
                        final JSONObject json = new JSONObject(read(conn.getInputStream()));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.success(json);
                            }
                        });
                        return;
                    }
                } catch (Exception e) {
                    LogUtil.e(e, "HttpClient", "postGetJson", params.getUrl());
                    message = e.toString();
                }
                // message is assigned on two paths, so final copies are needed for the Runnable.
                final int failedCode = code;
                final String failedMessage = message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.failed(failedCode, failedMessage);
                    }
                });
            }
        });
    }

    /**
     * The params as JSON in URL-safe Base64.
     */
    public static String getWebData(Params params) {
        String json = new JSONObject(params.getKV()).toString();
        // URL_SAFE swaps + and / for - and _, and NO_WRAP drops line breaks.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Joins key=value pairs with & in the map's order; null becomes empty and a space becomes +,
     * so a=1, b="x y", c=null gives a=1&b=x+y&c=.
     */
    private static String form(Map<String, Object> kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> entry : kv.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            Object value = entry.getValue();
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
        }
        return body.toString();
    }

    /**
     * Collects every byte before decoding, so a UTF-8 character split across two 4096-byte reads
     * still decodes whole.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
