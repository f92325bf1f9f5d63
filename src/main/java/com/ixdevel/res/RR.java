package com.ixdevel.res;

import android.content.Context;

/**
 * Looks up the app's resource ids by type and name, so that resource tables work without a
 * generated R.
 */
public class RR {

    private static Context context;

    public static void init(Context base) {
        context = base;
    }

    /**
     * The id of the app's resource of that type and name, 0 when there is none.
     */
    public static int get(String type, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
