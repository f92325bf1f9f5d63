/*
 * Checks, under Robolectric, how AndroidCutoutRect turns each maker's notch report into a notch
 * height and into a screen area with a band cut off for every rotation. Each test picks a maker by
 * rewriting Build.MANUFACTURER and then turns on that maker's notch source: a package-manager
 * feature for OPPO, the HwNotchSizeUtil stub for HUAWEI and the FtFeature stub for vivo. Those
 * stubs keep static state, so it is cleared after every test.
 */
package com.quavotor.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.FtFeature;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.android.util.HwNotchSizeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidCutoutRectTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidCutoutRect.SetMainActivity(activity);
    }

    /**
     * Both stubs keep their notch in static fields that outlive a test, so they are set back to no
     * notch here; Build.MANUFACTURER is not reset, and each test sets it before use.
     */
    @After
    public void noDevice() {
        HwNotchSizeUtil.setNotchSize(null);
        FtFeature.setSupported(0);
    }

    private void maker(String manufacturer) {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    private void rotate(int rotation) {
        WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        shadowOf(wm.getDefaultDisplay()).setRotation(rotation);
    }

    /**
     * For example, with a band of 140 and h of 2000, rotation 0 expects {0, 0, w, 1860, w, 2000};
     * w and h are read again after the turn to 90 and are reused for 180 and 270.
     */
    private void assertBand(int band) {
        rotate(Surface.ROTATION_0);
        int[] full = AndroidCutoutRect.GetFullScreenRect();
        int w = full[2];
        int h = full[3];
        assertArrayEquals(new int[]{0, 0, w, h - band, w, h}, AndroidCutoutRect.GetRectArea(activity));
        rotate(Surface.ROTATION_90);
        full = AndroidCutoutRect.GetFullScreenRect();
        w = full[2];
        h = full[3];
        assertArrayEquals(new int[]{band, 0, w - band, h, w, h}, AndroidCutoutRect.GetRectArea(activity));
        rotate(Surface.ROTATION_180);
        assertArrayEquals(new int[]{0, band, w, h - band, w, h}, AndroidCutoutRect.GetRectArea(activity));
        rotate(Surface.ROTATION_270);
        assertArrayEquals(new int[]{0, 0, w - band, h, w, h}, AndroidCutoutRect.GetRectArea(activity));
    }

    private int statusBarHeight() {
        Resources res = activity.getResources();
        return res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
    }

    @Test
    public void rectAreaReservesTwiceTheNotchPerMaker() {
        maker("OPPO");
        assertBand(0);
        // With the heteromorphism feature the band is 160, which is twice the 80 that
        // notchHeightPerMaker expects.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertBand(160);

        maker("HUAWEI");
        assertBand(0);
        // The band becomes 140, twice the second entry of the notch size.
        HwNotchSizeUtil.setNotchSize(new int[]{300, 70});
        assertBand(140);

        // The OPPO feature and the Huawei notch are still set from above, so a zero here shows
        // that the lookup follows the maker alone.
        maker("vivo");
        assertBand(0);
        FtFeature.setSupported(AndroidCutoutRect.NOTCH_IN_SCREEN_VOIO_MARK);
        assertBand(2 * statusBarHeight());

        // All three notch sources are still set here, yet the expected band is zero.
        maker("Google");
        assertBand(0);
    }

    @Test
    public void notchHeightPerMaker() {
        maker("OPPO");
        assertEquals(0, AndroidCutoutRect.GetNotchHeight(activity));
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals(80, AndroidCutoutRect.GetNotchHeight(activity));

        maker("HUAWEI");
        assertEquals(0, AndroidCutoutRect.GetNotchHeight(activity));
        HwNotchSizeUtil.setNotchSize(new int[]{300, 70});
        // The height is the second entry of the notch size, 70, not the first, 300.
        assertEquals(70, AndroidCutoutRect.GetNotchHeight(activity));

        // This test spells it "VIVO" in capitals and the other spells it "vivo"; both are expected
        // to give the status-bar height.
        maker("VIVO");
        FtFeature.setSupported(AndroidCutoutRect.NOTCH_IN_SCREEN_VOIO_MARK);
        assertEquals(statusBarHeight(), AndroidCutoutRect.GetNotchHeight(activity));

        // this framework has no notch_height dimen, as on a MIUI phone without a notch
        maker("MIUI");
        assertEquals(0, AndroidCutoutRect.GetNotchHeight(activity));
    }
}
