// A stand-in replacement for the stats server, which can't be had here: it serves the project
// config of the app keys in appkeys.properties beside it and keeps what its log hub accepts.
package com.netease.gpdd.fcount.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public class StatsServer {

    private final int port;
    /** app key to {user, token, project, secret} */
    private final Map<String, String[]> appKeys = new ConcurrentHashMap<>();
    private final List<String> batches = new CopyOnWriteArrayList<>();
    private final AtomicInteger hubRequests = new AtomicInteger();
    private volatile int hubStatus = 200;
    private HttpServer server;

    /**
     * The port comes from the system property stats.port; 0, the default, takes any free port.
     */
    public StatsServer() {
        this(Integer.getInteger("stats.port", 0));
    }

    public StatsServer(int port) {
        this.port = port;
        Properties table = new Properties();
        try (InputStream in = StatsServer.class.getResourceAsStream("appkeys.properties")) {
            table.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("appkeys.properties can't be read", e);
        }
        table.forEach((k, v) -> appKeys.put((String) k, ((String) v).split(",", 4)));
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sdk/project_config", this::projectConfig);
        server.createContext("/loghub", this::logHub);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The decoded JSON array text of each request the hub accepted, in order. */
    public List<String> getBatches() {
        return new ArrayList<>(batches);
    }

    /** Every request the hub got, accepted or not. */
    public int getHubRequests() {
        return hubRequests.get();
    }

    /** The status the hub answers to authorized requests; anything but 200 keeps nothing. */
    public void setHubStatus(int status) {
        hubStatus = status;
    }

    private void projectConfig(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String[] c = "POST".equals(ex.getRequestMethod())
                ? appKeys.get(String.valueOf(ex.getRequestHeaders().getFirst("X-Auth-Token"))) : null;
        String body = c == null ? "{\"status\":\"unauthorized\"}"
                : "{\"status\":\"ok\",\"data\":{\"proxima_url\":" + quote(getUrl() + "/loghub")
                + ",\"proxima_auth_user\":" + quote(c[0]) + ",\"proxima_auth_token\":" + quote(c[1])
                + ",\"project_name\":" + quote(c[2]) + ",\"project_secret\":" + quote(c[3]) + "}}";
        answer(ex, 200, body);
    }

    private void logHub(HttpExchange ex) throws IOException {
        hubRequests.incrementAndGet();
        byte[] body = ex.getRequestBody().readAllBytes();
        String user = ex.getRequestHeaders().getFirst("X-Auth-User");
        String token = ex.getRequestHeaders().getFirst("X-Auth-Token");
        boolean known = appKeys.values().stream().anyMatch(c -> c[0].equals(user) && c[1].equals(token));
        if (!"POST".equals(ex.getRequestMethod()) || !known) {
            answer(ex, 401, "unauthorized");
            return;
        }
        int status = hubStatus;
        if (status == 200) {
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("X-Content-Encoding"))) {
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                    body = in.readAllBytes();
                } catch (IOException e) {
                    answer(ex, 400, "bad gzip body");
                    return;
                }
            }
            batches.add(new String(body, StandardCharsets.UTF_8));
        }
        answer(ex, status, status == 200 ? "ok" : "error");
    }

    private static void answer(HttpExchange ex, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        StatsServer server = args.length > 0 ? new StatsServer(Integer.parseInt(args[0])) : new StatsServer();
        server.start();
        System.out.println(server.getUrl());
    }
}
