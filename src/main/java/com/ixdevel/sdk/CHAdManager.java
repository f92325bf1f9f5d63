/*
 * Forwards ad calls by reflection to an optional ad plugin class that is looked up once when this
 * class is initialized. If the class cannot be loaded, pluginClass stays null and every method
 * returns without doing anything. Each call looks up the static plugin method by name and
 * parameter types, and invokes it with a null receiver. Reflection failures are caught and
 * printed, not rethrown.
 */
package com.ixdevel.sdk;

import com.ixdevel.mwsdk.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * 广告SDK接口。
 *
 */

public class CHAdManager {

    private static final String PLUGIN_CLASS_NAME = "com.ixdevel.sdk.gdt.CHGDTADPlugin";
    private static Class<?> pluginClass;

    static {
        try {
            pluginClass = Class.forName(PLUGIN_CLASS_NAME);
        } catch (Exception e) {
            LogUtil.e(e, "CHAdManager", "construct");
        }
    }

    /**
     * 初始化广告SDK。
     */
    public static void onAppCreate() {
        if (pluginClass == null) {
            return;
        }
        try {
            // Invoked with a null receiver, so the plugin's onAppCreate must be static and take no
            // arguments.
            Method method = pluginClass.getMethod("onAppCreate");
            method.invoke(null);
        } catch (Exception e) {
            LogUtil.e(e, "CHAdManager", "onAppCreate");
        }
    }

    /**
     * 加载广告。
     *
     * @param posIdOrPlacementId 广告位置ID
     */
    public static void loadAd(String posIdOrPlacementId, CHUnityPlayerActivity mainActivity) {
        if (pluginClass == null) {
            return;
        }
        try {
            // Lookup needs parameter types of exactly String and CHUnityPlayerActivity; a
            // different signature throws and is only logged.
            Method method = pluginClass.getMethod("loadAd", String.class, CHUnityPlayerActivity.class);
            method.invoke(null, posIdOrPlacementId, mainActivity);
        } catch (Exception e) {
            LogUtil.e(e, "CHAdManager", "loadAd");
        }
    }

    /**
     * 显示广告。
     *
     */
    public static void showAd() {
        if (pluginClass == null) {
            return;
        }
        try {
            Method method = pluginClass.getMethod("showAd");
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
