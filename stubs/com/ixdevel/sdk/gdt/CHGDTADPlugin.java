// Stand-in for the ad plugin that CHAdManager loads by name (an ad service, not rebuilt): it keeps
// what it was asked so that the start and the tests can read it.
package com.ixdevel.sdk.gdt;

import com.ixdevel.sdk.CHUnityPlayerActivity;

public class CHGDTADPlugin {

    private static boolean initialised;
    private static String posId;
    private static CHUnityPlayerActivity activity;
    private static boolean shown;

    public static void onAppCreate() {
        initialised = true;
    }

    public static void loadAd(String posIdOrPlacementId, CHUnityPlayerActivity mainActivity) {
        posId = posIdOrPlacementId;
        activity = mainActivity;
        shown = false;
    }

    /**
     * Shows only after a load.
     */
    public static void showAd() {
        shown = posId != null;
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static String getPosId() {
        return posId;
    }

    public static CHUnityPlayerActivity getActivity() {
        return activity;
    }

    public static boolean isShown() {
        return shown;
    }
}
