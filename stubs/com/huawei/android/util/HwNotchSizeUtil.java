// Stand-in for a device class that only Huawei phones have: no notch unless a test sets one.
package com.huawei.android.util;

public class HwNotchSizeUtil {

    private static int[] notchSize;

    public static boolean hasNotchInScreen() {
        return notchSize != null;
    }

    public static int[] getNotchSize() {
        return notchSize == null ? new int[]{0, 0} : notchSize;
    }

    public static void setNotchSize(int[] size) {
        notchSize = size;
    }
}
