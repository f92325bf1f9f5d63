/*
 * Checks that the GDT plugin is already initialised before any activity is built, and that
 * CHAdManager passes the position id and activity from loadAd to the plugin, where showAd then
 * marks the ad as shown.
 */
package com.ixdevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixdevel.sdk.gdt.CHGDTADPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CHAdManagerTest {

    @Test
    public void loadAndShowReachThePlugin() {
        assertTrue(CHGDTADPlugin.isInitialised());
        CHUnityPlayerActivity activity = Robolectric.buildActivity(CHUnityPlayerActivity.class).setup().get();
        CHAdManager.loadAd("pos-7", activity);
        CHAdManager.showAd();
        assertEquals("pos-7", CHGDTADPlugin.getPosId());
        assertSame(activity, CHGDTADPlugin.getActivity());
        assertTrue(CHGDTADPlugin.isShown());
    }
}
