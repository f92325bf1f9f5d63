/*
 * Tests WebCommandCtrl against a PlatformServer stub on a free port, and points the controller at
 * it before each test. A command is JSON naming a function and an scode. The controller posts the
 * scode to the server, opens the returned URL with ACTION_VIEW and hands the listener a JSON
 * result: code "200" on success, or "201" with error(n). The controller refuses commands arriving
 * within 2 s of the last accepted one, with error 1000. run() therefore waits out that window,
 * while execute() does not wait.
 */
package com.ixdevel.mwsdk.internal.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.ixdevel.mwsdk.stub.PlatformServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WebCommandCtrlTest {

    /**
     * Result the listener receives when a command succeeds.
     */
    private static final String OK = "{\"code\":\"200\",\"msg\":\"success\"}";
    /**
     * chmw query appended to opened pages; game and channel ids are filled in and the user and
     * role values are empty in these tests.
     */
    private static final String QUERY = "chmw_gameId=1001&chmw_channelId=2001&chmw_userId="
            + "&chmw_roleId=&chmw_roleName=&chmw_roleLevel=";

    // When this class last had a command accepted; WebCommandCtrl keeps its 2 s window statically.
    private static long lastRun;
    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the stub pick a free port; getUrl reports the one actually bound.
        server = new PlatformServer(0);
        server.start();
        WebCommandCtrl.setServerUrl(server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void onlyOpenChmwBrowserIsSupported() {
        // Malformed JSON yields false rather than an exception.
        assertTrue(WebCommandCtrl.isSupported("{\"function_name\":\"open_chmw_browser\"}"));
        assertFalse(WebCommandCtrl.isSupported("{\"function_name\":\"share\"}"));
        assertFalse(WebCommandCtrl.isSupported("{not json"));
    }

    @Test
    public void knownScodeOpensTheUrlWithTheChmwQuery() throws Exception {
        // scode 101 is posted as form field scode with appid 1001, and the returned URL gets the
        // query after "?". The URL for 102 already has a query, so the two are joined with "&".
        assertEquals(OK, run(open("101")));
        assertEquals("101", server.getLastForm().get("scode"));
        assertEquals("1001", server.getLastForm().get("appid"));
        assertEquals("http://web.test/page?" + QUERY, nextView().toString());
        // type 1: the web plugin is absent, so the browser opens it
        assertEquals(OK, run(open("102")));
        assertEquals("http://web.test/plugin?from=sdk&" + QUERY, nextView().toString());
    }

    @Test
    public void scode105OpensWithChmwData() throws Exception {
        // For scode 105, the chmw values are not separate parameters. They are one URL-safe Base64
        // JSON object of six fields in chmw_data.
        assertEquals(OK, run(open("105")));
        Uri uri = nextView();
        assertEquals("/data", uri.getPath());
        assertNull(uri.getQueryParameter("chmw_gameId"));
        JSONObject data = new JSONObject(new String(Base64.decode(
                uri.getQueryParameter("chmw_data"), Base64.URL_SAFE), StandardCharsets.UTF_8));
        assertEquals(1001, data.getInt("chmw_gameId"));
        assertEquals(2001, data.getInt("chmw_channelId"));
        assertEquals(6, data.length());
    }

    @Test
    public void errorsReachTheListener() throws Exception {
        // Malformed JSON and an unsupported function both give 1001, an empty scode gives 1002 and
        // an unknown scode gives 1003. An HTTP 500 from the server is passed on as error(500).
        // execute() right after a run() hits the 2 s window and gets 1000. No page is opened in
        // any of these cases.
        assertEquals(error(1001), run("{not json"));
        assertEquals(error(1000), execute(open("101")));
        assertEquals(error(1001), run("{\"function_name\":\"share\",\"params\":\"101\"}"));
        assertEquals(error(1002), run(open("")));
        assertEquals(error(1003), run(open("999")));
        server.setStatus(500);
        assertEquals(error(500), run(open("101")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void buildUrlJoinsTheQuery() {
        // buildUrl adds "?" when there is no query and "&" when there is one, without doubling a
        // trailing "&". It appends data= only when the data is neither empty nor null.
        assertEquals("p?a=1&x=2&data=d", WebCommandCtrl.buildUrl("p?a=1", "x=2", "d"));
        assertEquals("p?x=2", WebCommandCtrl.buildUrl("p", "x=2", ""));
        assertEquals("p?a=1&x=2", WebCommandCtrl.buildUrl("p?a=1&", "x=2", null));
    }

    private static String open(String scode) {
        return "{\"function_name\":\"open_chmw_browser\",\"params\":\"" + scode + "\"}";
    }

    private static String error(int code) {
        return "{\"code\":\"201\",\"msg\":\"error(" + code + ")\"}";
    }

    /**
     * Consumes the next started intent, so successive calls see successive launches in order.
     */
    private static Uri nextView() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    /** Runs the command once the last one is over 2 s old. */
    private static String run(String command) throws InterruptedException {
        // The extra 50 ms keeps the command clear of the 2 s window's edge.
        long wait = lastRun + 2050 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        return execute(command);
    }

    /** Runs the command and idles the main looper until the listener has its result. */
    private static String execute(String command) throws InterruptedException {
        final String[] result = new String[1];
        WebCommandCtrl.executeCommand(command, data -> result[0] = data);
        // The window error is already present when executeCommand returns, so a refused command
        // leaves lastRun unchanged.
        if (!error(1000).equals(result[0])) {
            lastRun = System.currentTimeMillis();
        }
        // Other results arrive through the main looper. The loop idles it every 10 ms for at most
        // 1000 rounds, about 10 s, and returns null if nothing came.
        for (int i = 0; result[0] == null && i < 1000; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }
}
