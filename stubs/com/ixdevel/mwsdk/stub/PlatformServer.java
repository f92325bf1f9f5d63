// Stand-in replacement for the platform server, which can't be had here. It answers POST
// /sdk/customWap from its own table (scodes.properties beside it, "scode=url go_url_type") with
// {"url":"...","go_url_type":"..."}, or {} for an unknown scode; setStatus makes it fail with that
// HTTP status instead. Plain JDK only: `main` starts it on the port in -Dplatform.port (0, the
// default, takes any free port) and prints its base url.
package com.ixdevel.mwsdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PlatformServer {

    private final int port;
    private final Properties scodes = new Properties();
    private volatile int status = 200;
    private volatile Map<String, String> lastForm;
    private HttpServer server;

    public PlatformServer() {
        this(Integer.getInteger("platform.port", 0));
    }

    public PlatformServer(int port) {
        this.port = port;
        try (InputStream in = PlatformServer.class.getResourceAsStream("scodes.properties")) {
            scodes.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("scodes.properties not found beside PlatformServer", e);
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/sdk/customWap", this::customWap);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base url, ending in "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Any status but 200 is answered with an empty body. */
    public void setStatus(int status) {
        this.status = status;
    }

    /** The form fields of the last answered request, null before the first. */
    public Map<String, String> getLastForm() {
        return lastForm;
    }

    private void customWap(HttpExchange exchange) throws IOException {
        int code = "POST".equals(exchange.getRequestMethod()) ? status : 405;
        String body = "";
        if (code == 200) {
            Map<String, String> form = new HashMap<>();
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            lastForm = form;
            String entry = form.get("scode") == null ? null : scodes.getProperty(form.get("scode"));
            if (entry == null) {
                body = "{}";
            } else {
                String[] urlType = entry.trim().split("\\s+");
                body = "{\"url\":\"" + quote(urlType[0]) + "\",\"go_url_type\":\""
                        + quote(urlType.length > 1 ? urlType[1] : "") + "\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void main(String[] args) throws IOException {
        PlatformServer server = new PlatformServer();
        server.start();
        System.out.println(server.getUrl());
    }
}
