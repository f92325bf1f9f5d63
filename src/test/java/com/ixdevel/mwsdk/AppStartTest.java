/*
 * Runs the whole start under Robolectric against two test servers. It checks that the Application
 * wiring reached CHPlatform and the other SDKs, lets the splash start the game activity, and
 * checks that init reports success. Both servers stop in finally, even when an assertion fails.
 */
package com.ixdevel.mwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixdevel.mwsdk.internal.biz.WebCommandCtrl;
import com.ixdevel.mwsdk.stub.PlatformServer;
import com.ixdevel.res.RR;
import com.ixdevel.sdk.CHUnityPlayerActivity;
import com.ixdevel.sdk.gdt.CHGDTADPlugin;
import com.netease.gpdd.fcount.repo.AppConfigRepo;
import com.netease.gpdd.fcount.stub.StatsServer;
import com.netease.yofun.external.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host, with both stub servers: application, splash, game activity, SDK
 * init.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsThroughThePlatformToTheGame() throws Exception {
        PlatformServer platform = new PlatformServer();
        StatsServer stats = new StatsServer();
        platform.start();
        stats.start();
        try {
            // Points web commands and the stats repo at the test servers before anything sends a
            // request.
            WebCommandCtrl.setServerUrl(platform.getUrl());
            AppConfigRepo.INSTANCE.overrideAppKeyApi("AAECAwQF", stats.getUrl());

            Application app = RuntimeEnvironment.getApplication();
            assertTrue(app instanceof CHApplication);
            // Proves that CHApplication's attachBaseContext ran and recorded this Application.
            assertSame(app, CHPlatform.getInstance().getApplication());
            assertSame(app, Api.getInstance().getAttachedApplication());
            assertSame(app, Api.getInstance().getCreatedApplication());
            assertTrue(CHGDTADPlugin.isInitialised());
            // RR.get returns 0 without a context, so a non-zero id shows RR got one during
            // start-up; an unknown name still gives 0.
            assertNotEquals(0, RR.get("string", "app_name"));
            assertEquals(0, RR.get("string", "no_such_name"));

            MuMuSplash splash = Robolectric.buildActivity(MuMuSplash.class).setup().get();
            // Runs pending main-looper work before the splash's started activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent game = shadowOf(splash).getNextStartedActivity();
            PlatformTest.GameListener listener = new PlatformTest.GameListener();
            // Set before the game activity exists, since its onCreate starts init and
            // SdkEventManager drops a result when no listener is set.
            CHPlatform.getInstance().setSDKListener(listener);
            CHUnityPlayerActivity activity = Robolectric.buildActivity(CHUnityPlayerActivity.class, game).setup().get();
            assertSame(activity, CHPlatform.getInstance().getActivity());
            assertTrue(listener.init.success);
        } finally {
            platform.stop();
            stats.stop();
        }
    }
}
