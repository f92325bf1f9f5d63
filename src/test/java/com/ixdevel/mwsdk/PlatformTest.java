/*
 * Robolectric tests that drive CHPlatform's init, login, pay, role, logout, exit, progress and
 * splash paths against the Api stub singleton. Before every test, startGame resets the stub and
 * registers a GameListener. It then sets up CHUnityPlayerActivity, and that setup is what delivers
 * the init result. Results reach the tests through GameListener's fields and RecordingProgress
 * lists. Some callbacks are posted to the main looper, so those tests call idle() before
 * asserting. The tests share the CHPlatform, InternalConfig, MuMuSdk and Api singletons, so any
 * state a test changes stays for later tests unless it puts it back.
 */
package com.ixdevel.mwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.internal.biz.callback.ProgressListener;
import com.ixdevel.sdk.CHUnityPlayerActivity;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.data.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /**
     * Keeps only the latest result of each callback, so a test reads what the last call produced;
     * the fields stay null or false until a callback arrives.
     */
    static class GameListener implements ISDKListener {
        InitResult init;
        LoginResult login;
        PayResult pay;
        boolean loggedOut;

        public void onInitResult(InitResult result) { init = result; }

        public void onLoginResult(LoginResult result) { login = result; }

        public void onPayResult(PayResult result) { pay = result; }

        public void onLogout() { loggedOut = true; }
    }

    private final GameListener game = new GameListener();
    /**
     * Api is a shared singleton, so each value a test depends on is set in startGame or in the
     * test itself.
     */
    private final Api api = Api.getInstance();

    @Before
    public void startGame() {
        // Each test starts with no signed-in user, no successful payment, no quit confirmation and
        // no recorded game events; the failure branches in the login and pay tests rely on these
        // starting values.
        api.setLoginUser(null);
        api.setPaid(false);
        api.setQuitConfirmed(false);
        api.getGameEvents().clear();
        // Registered before the activity is set up, so the init result that setup produces reaches
        // game; initReachesTheGame checks nothing else.
        CHPlatform.getInstance().setSDKListener(game);
        Robolectric.buildActivity(CHUnityPlayerActivity.class).setup();
    }

    /**
     * Runs every task queued on the main looper; callbacks that are posted rather than called
     * directly are seen only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashStartsTheGameActivityAndQuits() {
        MuMuSplash splash = Robolectric.buildActivity(MuMuSplash.class).setup().get();
        idle();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // The intent must carry exactly NEW_TASK and CLEAR_TOP, with no other flags.
        assertEquals(CHUnityPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());

        // With the launcher property naming a class that does not exist, onSplashEnd starts
        // nothing. The finally block puts the real class name back, because InternalConfig
        // outlives this test.
        InternalConfig.getInstance().getSDKParams().setProperty("Game_LAUNCHER_Activity", "no.such.Activity");
        try {
            splash.onSplashEnd();
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            InternalConfig.getInstance().getSDKParams().setProperty("Game_LAUNCHER_Activity", intent.getComponent().getClassName());
        }

        final List<String> finished = new ArrayList<>();
        CHPlatform.getInstance().addProgressListener(new RecordingProgress(finished));
        // After the looper runs, onQuit finishes the splash and a registered progress listener
        // receives onFinish(null), which is recorded as "finish null".
        splash.onQuit();
        idle();
        assertTrue(splash.isFinishing());
        assertEquals("finish null", finished.get(0));
    }

    @Test
    public void initReachesTheGame() {
        assertTrue(game.init.success);
    }

    @Test
    public void loginCarriesTheSdkUidOrTheSdkFailure() {
        // With no user in the stub, login fails with code 1 and the stub's message. Once a user
        // exists, its uid becomes both the result's sdkUserId and InternalConfig's user id.
        CHPlatform.getInstance().getUser().login();
        assertFalse(game.login.success);
        assertEquals(1, game.login.code);
        assertEquals("no user signed in", game.login.msg);

        api.setLoginUser(new UserInfo("uid-42"));
        CHPlatform.getInstance().getUser().login();
        assertTrue(game.login.success);
        assertEquals("uid-42", game.login.sdkUserId);
        assertEquals("uid-42", InternalConfig.getInstance().getUserId());
    }

    @Test
    public void payScalesThePriceAndReportsTheOrder() {
        PayParams params = new PayParams();
        params.setOrderID("order-1");
        // A price of 6 with a buy count of 1 reaches the stub as 600 for both goods and actual
        // price, in CNY. The same params are reused, so only the stub's paid flag decides between
        // failure code -2 and success.
        params.setPrice(6);
        params.setBuyNum(1);
        CHPlatform.getInstance().getPay().pay(params);
        assertEquals("order-1", api.getLastPayInfo().getGameOrderId());
        assertEquals(600, api.getLastPayInfo().getGoodsPrice());
        assertEquals(600, api.getLastPayInfo().getActualPrice());
        assertEquals("CNY", api.getLastPayInfo().getCurrency());
        assertFalse(game.pay.success);
        assertEquals(-2, game.pay.code);

        api.setPaid(true);
        CHPlatform.getInstance().getPay().pay(params);
        assertTrue(game.pay.success);
        assertEquals("order-1", game.pay.getCpOrder());
    }

    /**
     * Builds role data with only the fields the role tests read: data type, role id and level as a
     * string.
     */
    private static UserExtraData role(int type, String roleId, String level) {
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setRoleID(roleId);
        data.setRoleLevel(level);
        return data;
    }

    /**
     * Clears the stub's list after reading it, so each assertion sees only the events sent since
     * the previous call.
     */
    private List<GameEventType> sentEvents() {
        List<GameEventType> types = new ArrayList<>();
        for (GameEventInfo info : api.getGameEvents()) {
            types.add(info.getEventType());
        }
        api.getGameEvents().clear();
        return types;
    }

    @Test
    public void roleInfoSendsCreateEnterAndThrottledUpgrade() {
        // Type 1 sends ROLE_CREATE_SUCCESS with the level "12" parsed to 12. Type 2 sends
        // LOGIN_SUCCESS, and an empty level is reported as 1.
        CHPlatform.getInstance().getUser().setRoleInfo(role(1, "r1", "12"));
        assertEquals(12, api.getGameEvents().get(0).getRoleLevel());
        assertEquals(java.util.Arrays.asList(GameEventType.ROLE_CREATE_SUCCESS), sentEvents());
        CHPlatform.getInstance().getUser().setRoleInfo(role(2, "r1", ""));
        assertEquals(1, api.getGameEvents().get(0).getRoleLevel());
        assertEquals(java.util.Arrays.asList(GameEventType.LOGIN_SUCCESS), sentEvents());
        // a role that never went through type 1 gets its create event first
        CHPlatform.getInstance().getUser().setRoleInfo(role(2, "r2", "3"));
        assertEquals(java.util.Arrays.asList(GameEventType.ROLE_CREATE_SUCCESS, GameEventType.LOGIN_SUCCESS), sentEvents());

        // This upgrade sends nothing. Moving lastTime 16 s into the past lets the next one
        // through, which shows that a gap of 16 s clears the throttle. Type 9 sends nothing.
        CHPlatform.getInstance().getUser().setRoleInfo(role(3, "r2", "4"));
        assertTrue(sentEvents().isEmpty());
        MuMuSdk.getInstance().lastTime -= 16 * 1000;
        CHPlatform.getInstance().getUser().setRoleInfo(role(3, "r2", "5"));
        assertEquals(java.util.Arrays.asList(GameEventType.ROLE_UPGRADE), sentEvents());
        CHPlatform.getInstance().getUser().setRoleInfo(role(9, "r2", "5"));
        assertTrue(sentEvents().isEmpty());
    }

    @Test
    public void logoutReachesTheGameAndExitQuitsOnlyWhenConfirmed() {
        // Logout reaches the game only after the looper runs, so the callback is posted, not
        // called directly.
        CHPlatform.getInstance().getUser().logout();
        assertFalse(game.loggedOut);
        idle();
        assertTrue(game.loggedOut);

        // checkPermission allows everything and checkExit throws with the status. A System.exit
        // call therefore turns into a SecurityException instead of ending the test JVM, and the
        // finally block puts the previous manager back.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Without confirmation, exit returns normally; once confirmed, it calls
            // System.exit(0).
            CHPlatform.getInstance().getUser().exit();
            api.setQuitConfirmed(true);
            try {
                CHPlatform.getInstance().getUser().exit();
                fail("a confirmed quit ends the process");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void userAndPaySupport() {
        // Both the user and the pay side accept every CHMethod. They differ only on null, where
        // user returns false and pay returns true.
        for (CHMethod method : CHMethod.values()) {
            assertTrue(CHPlatform.getInstance().getUser().isSupportMethod(method));
            assertTrue(CHPlatform.getInstance().getPay().isSupportMethod(method));
        }
        assertFalse(CHPlatform.getInstance().getUser().isSupportMethod(null));
        assertTrue(CHPlatform.getInstance().getPay().isSupportMethod(null));
    }

    /**
     * Each call asserts that it runs on the main thread before recording a text form of it into a
     * list the test owns.
     */
    static class RecordingProgress implements ProgressListener {
        final List<String> calls;

        RecordingProgress(List<String> calls) { this.calls = calls; }

        private void record(String call) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            calls.add(call);
        }

        public void onStart(long total) { record("start " + total); }

        public void onProgress(long pos) { record("progress " + pos); }

        public void onError(String error) { record("error " + error); }

        public void onFinish(String data) { record("finish " + data); }
    }

    @Test
    public void progressReachesEveryListenerOnTheMainThreadUntilStopped() throws Exception {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        CHPlatform.getInstance().addProgressListener(new RecordingProgress(first));
        CHPlatform.getInstance().addProgressListener(new RecordingProgress(second));
        // getProgressListener returns the dispatcher that fans each call out to every added
        // listener; here it is called from a worker thread.
        final ProgressListener progress = CHPlatform.getInstance().getProgressListener();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                progress.onStart(100);
                progress.onProgress(40);
                progress.onError("slow");
                progress.onFinish("done");
            }
        });
        worker.start();
        worker.join();
        // The worker has finished, yet nothing is recorded, so delivery is posted to the main
        // looper and arrives only on idle.
        assertTrue(first.isEmpty());
        idle();
        List<String> expected = java.util.Arrays.asList("start 100", "progress 40", "error slow", "finish done");
        assertEquals(expected, first);
        assertEquals(expected, second);

        // stopProgress delivers "finish null" as the fifth entry, and the later onProgress(50) is
        // no longer passed on, so the size stays at 5.
        CHPlatform.getInstance().stopProgress();
        progress.onProgress(50);
        idle();
        assertEquals("finish null", first.get(4));
        assertEquals(5, first.size());
    }
}
