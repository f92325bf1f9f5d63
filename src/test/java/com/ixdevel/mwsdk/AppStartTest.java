package com.ixdevel.mwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.ixdevel.res.RR;
import com.ixdevel.sdk.gdt.CHGDTADPlugin;
import com.netease.yofun.external.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationAttachesAndCreatesThroughThePlatform() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CHApplication);
        assertSame(app, CHPlatform.getInstance().getApplication());
        assertSame(app, Api.getInstance().getAttachedApplication());
        assertSame(app, Api.getInstance().getCreatedApplication());
        assertTrue(CHGDTADPlugin.isInitialised());
        assertNotEquals(0, RR.get("string", "app_name"));
        assertEquals(0, RR.get("string", "no_such_name"));
    }
}
