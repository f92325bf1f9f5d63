// Stand-in for a device class that only VIVO phones have: no feature unless a test sets it.
package android.util;

public class FtFeature {

    private static int supported;

    public static boolean isFeatureSupport(int mask) {
        return (supported & mask) != 0;
    }

    public static void setSupported(int mask) {
        supported = mask;
    }
}
