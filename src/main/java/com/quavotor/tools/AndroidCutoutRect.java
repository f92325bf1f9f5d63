/*
 * Works out how much of the screen an app can draw on when the device has a notch, using
 * vendor-specific probes chosen by the upper-cased Build.MANUFACTURER. Every method reads the
 * static mMainActivity, so SetMainActivity, GetRectArea or GetNotchHeight must run before any
 * other call. GetRectArea picks one vendor's RectSize_ helper, whose result carries the notch
 * height at index 1, and combines it with the display size and rotation into a six-element area.
 * GetNotchHeight uses the same vendor switch but returns only the height, through the
 * get...NotchHeight helpers. The Huawei, VIVO and MIUI checks catch probe failures and report no
 * notch.
 */
package com.quavotor.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class AndroidCutoutRect
    {
    /**
     * Source of the context, resources and window manager for every method; it is null until a
     * setter runs, and any earlier call fails with a NullPointerException.
     */
    private static Activity mMainActivity  = null;
    private static final String TAG = "--------screenRectArea";

    /**
     * Matched against Build.MANUFACTURER after upper-casing; GetRectArea and GetNotchHeight test
     * only HUAWEI, VIVO, MIUI and OPPO.
     */
    public static final String ROM_HUAWEI = "HUAWEI";
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_QIKU = "QIKU";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_FLYME = "FLYME";

    public static final boolean [] NoTouchPos = { true, false, false, false };

    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";

    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";

    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";

    private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";

    private static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";


    /**
     * Feature flag that isCutout_VIVO passes to FtFeature.isFeatureSupport.
     */
    public static final int NOTCH_IN_SCREEN_VOIO_MARK    = 0x00000020;
    public static final int ROUNDED_IN_SCREEN_VOIO_MARK  = 0x00000008;

    public static void SetMainActivity( Activity mainActivity )
        {
        mMainActivity = mainActivity;
        }

    // 获取可用区域
    public static int [] GetRectArea( Activity mainActivity )
        {
        mMainActivity = mainActivity;

        GetTargetSdkVer();

        // Stays {0, 0}, so no band is reserved, when the maker is not matched or its notch check
        // is false.
        int [] rcNotch = { 0, 0 };

        String manufacturer = Build.MANUFACTURER.toUpperCase();

        // Huawei is the only branch with no notch check here, because RectSize_HuaWei checks on
        // its own; without a notch it returns the four-element full-screen rect, whose index 1 is
        // 0.
        if( manufacturer.equals( ROM_HUAWEI ) )
            {
            rcNotch = RectSize_HuaWei();
            }

        else
        if( manufacturer.equals( ROM_VIVO ) && isCutout_VIVO() )
            {
            rcNotch = RectSize_VIVO();
            }

        else
        if( manufacturer.equals( ROM_MIUI ) && isCutout_MIUI() )
            {
            rcNotch = RectSize_MIUI();
            }

        else
        if( manufacturer.equals( ROM_OPPO ) && isCutout_OPPO() )
            {
            rcNotch = RectSize_OPPO();
            }

        int [] rcFullScreen = GetFullScreenRect();

        int rotation = GetScreenRotation();

        // Only index 1, the notch height, is used here. It is doubled, so the reserved band is
        // twice the reported height: 80 becomes 160.
        rcNotch[ 1 ] *= 2;

        // 竖屏 正向
       if( rotation == Surface.ROTATION_0 )
            {
            // Result layout is {x, y, width, height, screenWidth, screenHeight}. Upright, the
            // origin stays at 0 and the band comes off the height: 1080x2340 with band 160 gives
            // {0, 0, 1080, 2180, 1080, 2340}.
            int [] rcInfo = { 0, 0, rcFullScreen[ 2 ], rcFullScreen[ 3 ] - rcNotch[ 1 ], rcFullScreen[ 2 ], rcFullScreen[ 3 ] };
            return rcInfo;
            }

        // 横屏
        else
       	if( rotation == Surface.ROTATION_90 )
       	    {
       	    // At 90 degrees the band sits at the left edge, so x starts at the band and the width
       	    // shrinks: a 2340x1080 display gives {160, 0, 2180, 1080, 2340, 1080}.
       	    int [] rcInfo = { rcNotch[ 1 ], 0, rcFullScreen[ 2 ] - rcNotch[ 1 ], rcFullScreen[ 3 ], rcFullScreen[ 2 ], rcFullScreen[ 3 ] };
       	    return rcInfo;
       	    }

        else
       	if( rotation == Surface.ROTATION_180 )
       	    {
            // Upside down, the origin moves down by the band and the height shrinks by the same
            // amount.
            int [] rcInfo = { 0, rcNotch[ 1 ], rcFullScreen[ 2 ], rcFullScreen[ 3 ] - rcNotch[ 1 ], rcFullScreen[ 2 ], rcFullScreen[ 3 ] };
            return rcInfo;
    	    }

        // 横屏
    	else
    	    {
    	    // The only remaining Surface value is ROTATION_270; x stays at 0 and the band is
    	    // trimmed from the width.
    	    int [] rcInfo = { 0, 0, rcFullScreen[ 2 ] - rcNotch[ 1 ], rcFullScreen[ 3 ], rcFullScreen[ 2 ], rcFullScreen[ 3 ] };
    	    return  rcInfo;
    	    }
        }

/**
 * Returns {0, 0, width, height} of the default display, as filled by getMetrics; GetRectArea uses
 * indexes 2 and 3.
 */
public static int [] GetFullScreenRect()
    {
    int [] rcFullScreen = new int[ 4 ];

    WindowManager windowManager = (WindowManager)mMainActivity.getApplicationContext().getSystemService( Context.WINDOW_SERVICE );
    DisplayMetrics displayMetrics = new DisplayMetrics();

    windowManager.getDefaultDisplay().getMetrics( displayMetrics );

    rcFullScreen[ 0 ] = 0;
    rcFullScreen[ 1 ] = 0;
    rcFullScreen[ 2 ] = displayMetrics.widthPixels;
    rcFullScreen[ 3 ] = displayMetrics.heightPixels;

    return rcFullScreen;
    }

/**
 * Reads the same metrics as GetFullScreenRect but returns the two-element pair {width, height}.
 */
public static int [] GetScreenWH()
    {
    WindowManager windowManager = (WindowManager)mMainActivity.getApplicationContext().getSystemService( Context.WINDOW_SERVICE );
    DisplayMetrics displayMetrics = new DisplayMetrics();

    windowManager.getDefaultDisplay().getMetrics( displayMetrics );

    return new int[] { displayMetrics.widthPixels, displayMetrics.heightPixels };
    }

/**
 * Each vendor helper runs its own notch check and returns 0 when there is none, so no check is
 * needed here; an unmatched maker also gives 0.
 */
public static int GetNotchHeight( Activity mainActivity )
    {
    int notchHeight = 0;
    mMainActivity = mainActivity;

    String manufacturer = Build.MANUFACTURER.toUpperCase();

    if( manufacturer.equals( ROM_HUAWEI ) )
        {
        notchHeight =  getHuaWeiNotchHeight();
        }

    else
    if( manufacturer.equals( ROM_VIVO ) )
        {
        notchHeight = getVIVONotchHeight();
        }

    else
    if( manufacturer.equals( ROM_MIUI ) )
        {
        notchHeight = getMIUINotchHeight();
        }

    else
    if( manufacturer.equals( ROM_OPPO ) )
        {
        notchHeight = getOPPONotchHeight();
        }

    return notchHeight;
    }

/**
 * Reads targetSdkVersion from this app's own package; returns 0 if the package manager cannot find
 * it.
 */
public static int GetTargetSdkVer()
    {
    Context ctx = mMainActivity.getApplicationContext();

    try
        {
        PackageInfo pi = ctx.getPackageManager().getPackageInfo( ctx.getPackageName(), 0 );
        int targetSdkVersion = pi.applicationInfo.targetSdkVersion;

        return targetSdkVersion;
        }

    catch( PackageManager.NameNotFoundException e )
        {
        e.printStackTrace();
        }

    return 0;
    }

//获取屏幕的旋转方向
public static int GetScreenRotation()
    {
    WindowManager windowManager = (WindowManager)mMainActivity.getApplicationContext().getSystemService( Context.WINDOW_SERVICE );
    DisplayMetrics displayMetrics = new DisplayMetrics();

    windowManager.getDefaultDisplay().getMetrics( displayMetrics );

    // The value is one of the Surface.ROTATION_ constants that GetRectArea branches on.
    return windowManager.getDefaultDisplay().getRotation();
    }


/**
 * 华为刘海屏判断
 */
static boolean isCutout_HuaWei()
    {
    // HwNotchSizeUtil.hasNotchInScreen is looked up by reflection at run time; if the class or
    // method is missing, the catch leaves ret false.
    boolean ret = false;
    Context ctx = mMainActivity.getApplicationContext();
    try
        {
        ClassLoader cl = ctx.getClassLoader();
        Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
        ret = (boolean)get.invoke(HwNotchSizeUtil);
        }

    catch( ClassNotFoundException e )
        {
        Log.e(TAG, "hasNotchInScreen ClassNotFoundException" );
        }

    catch( NoSuchMethodException e )
        {
        Log.e(TAG, "hasNotchInScreen NoSuchMethodException" );
        }

    catch( Exception e )
    	{
    	Log.e(TAG, "hasNotchInScreen Exception" );
        }

    finally
    	{
    	Log.e(TAG, "RectSize_HuaWei: boolean:" + ret);
        // Returning from finally also discards any throwable not caught above, so this method
        // always yields ret.
        return ret;
        }
    }

static int getHuaWeiNotchHeight()
    {
    Context ctx = mMainActivity.getApplicationContext();
    int notchHeight = 0;

    if( !isCutout_HuaWei() )
        return notchHeight;

    try {
        ClassLoader cl = ctx.getClassLoader();
        Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method get = HwNotchSizeUtil.getMethod("getNotchSize");
        int [] array_ri = (int []) get.invoke(HwNotchSizeUtil);

        // Index 1 of the array from getNotchSize is taken as the height; any failure leaves it at
        // 0.
        notchHeight = array_ri[ 1 ];
        }

    catch (ClassNotFoundException e) {
        Log.e(TAG, "getNotchSize ClassNotFoundException");
        }

    catch (NoSuchMethodException e) {
        Log.e(TAG, "getNotchSize NoSuchMethodException");
        }

    catch (Exception e) {
        Log.e(TAG, "getNotchSize Exception");
        }

    finally {
        return notchHeight;
        }
    }

static int [] RectSize_HuaWei()
    {
    // Without a notch this returns the four-element {0, 0, width, height} rather than a pair.
    if( !isCutout_HuaWei() )
        return GetFullScreenRect();

    // Stays {0, 0} if the reflection fails.
    int [] notchSize = { 0, 0 };

    try
        {
        ClassLoader cl = mMainActivity.getApplicationContext().getClassLoader();
        Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method get = HwNotchSizeUtil.getMethod("getNotchSize");
        int [] array_ri = (int []) get.invoke(HwNotchSizeUtil);

        // The pair is {screen height, notch height}, the same shape the MIUI and OPPO helpers
        // return.
        notchSize = new int[] { GetScreenWH()[ 1 ], array_ri[ 1 ] };
        }

    catch (ClassNotFoundException e) {
        Log.e(TAG, "getNotchSize ClassNotFoundException");
        }

    catch (NoSuchMethodException e)
        {
        Log.e(TAG, "getNotchSize NoSuchMethodException");
        }

    catch (Exception e)
        {
        Log.e(TAG, "getNotchSize Exception");
        }

    return notchSize;
    }

/**
 * VIVO刘海屏判断
 */
static boolean isCutout_VIVO()
    {
    boolean ret = false;
    Context ctx = mMainActivity.getApplicationContext();

    try
        {
        ClassLoader cl = ctx.getClassLoader();
        Class FtFeature = cl.loadClass("android.util.FtFeature");
        Method get = FtFeature.getMethod("isFeatureSupport", int.class );
        // FtFeature is found at run time; a missing class or method, or a failed call, leaves
        // false, and the finally block returns ret.
        ret = (boolean)get.invoke( FtFeature, NOTCH_IN_SCREEN_VOIO_MARK );
        }

    catch( ClassNotFoundException e )
        {
        Log.e(TAG, "hasNotchInScreen ClassNotFoundException");
        }

    catch( NoSuchMethodException e )
        {
        Log.e(TAG, "hasNotchInScreen NoSuchMethodException");
        }

    catch( Exception e )
    	{
    	Log.e(TAG, "hasNotchInScreen Exception");
        }

    finally
    	{
    	Log.e(TAG, "RectSize_VIVO: boolean:" + ret);
        return ret;
        }
    }


static int getVIVONotchHeight()
    {
    if( !isCutout_VIVO() )
        {
        return 0;
        }

     Resources mResources = mMainActivity.getResources();
     // The height comes from the system status_bar_height dimen, not from a notch-specific value.
     int resourceId = mResources.getIdentifier("status_bar_height", "dimen", "android");
     return mResources.getDimensionPixelSize( resourceId );
    }

static int [] RectSize_VIVO()
    {
    if( !isCutout_VIVO() )
        {
        // Without a notch this returns {width, height}; GetRectArea calls this helper only after
        // isCutout_VIVO has returned true.
        return GetScreenWH();
        }

    Resources mResources = mMainActivity.getResources();
    int resourceId = mResources.getIdentifier("status_bar_height", "dimen", "android");
    int notchHeight = mResources.getDimensionPixelSize( resourceId );

    int[] rc = GetFullScreenRect();
    // 获取当前屏幕方向
    int rotation = GetScreenRotation();

    // Every rotation branch returns the same {screen width, status bar height}. Unlike the other
    // vendors, index 0 here is the width, which GetRectArea ignores.
    if (rotation == Surface.ROTATION_0) {
        // 竖屏 正向
        return new int[]{rc[2], notchHeight};
    } else if (rotation == Surface.ROTATION_90) {
        // 横屏
        return new int[]{rc[2], notchHeight};
    } else if (rotation == Surface.ROTATION_180) {
        return new int[]{rc[2], notchHeight};
    } else if (rotation == Surface.ROTATION_270) {
        // 横屏
        return new int[]{rc[2], notchHeight};
    }

    return new int[]{rc[2], notchHeight};
    }


/**
 * OPPO刘海屏判断
 */
static boolean isCutout_OPPO()
    {
    Context ctx = mMainActivity.getApplicationContext();
    PackageManager packageManager = ctx.getPackageManager();
    // True when the package manager reports the named system feature; there is no try block, so
    // any failure propagates.
    boolean ret = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");

    return ret;
    }

static int getOPPONotchHeight()
    {
    if( !isCutout_OPPO() )
        return 0;

    // A fixed height of 80, with no query to the device.
    return 80;
    }

static int [] RectSize_OPPO()
    {
    if( !isCutout_OPPO() )
        return GetScreenWH();

    // Returns {screen height, 80}; without a notch it returns {width, height} instead.
    return new int[] { GetScreenWH()[ 1 ], 80 };
    }

/**
 * 小米刘海屏判断
 */
static boolean isCutout_MIUI()
    {
    Context ctx = mMainActivity.getApplicationContext();
    boolean ret = false;
    try
        {
        // A notch is assumed when the platform defines the dimen notch_height and it resolves to
        // more than 0.
        int resourceId = ctx.getResources().getIdentifier("notch_height", "dimen", "android");
        if( resourceId > 0 && ctx.getResources().getDimensionPixelSize( resourceId ) > 0 )
            {
            return true;
            }

        return false;
        }

    catch (Exception e)
        {
        e.printStackTrace();
        return false;
        }

    catch (Throwable throwable)
        {

        }

    // Reached only when a Throwable that is not an Exception is caught, and ret is still false
    // then.
    return ret;
    }

static int getMIUINotchHeight()
    {
    boolean yes = isCutout_MIUI();

    if( !yes )
        return 0;

    Context ctx = mMainActivity.getApplicationContext();
    int notchHeight=0;

    int resourceId = ctx.getResources().getIdentifier("notch_height", "dimen", "android");

    RectSize_MIUI();

    try
        {
        // An identifier of 0 means the resource is absent, so the height stays 0.
        if( resourceId > 0 )
            {
            notchHeight = ctx.getResources().getDimensionPixelSize( resourceId );
            }
        }

    catch( Exception e )
        {
        e.printStackTrace();
        }

    finally
        {
        return notchHeight;
        }
    }

static int [] RectSize_MIUI()
    {
    Context ctx = mMainActivity.getApplicationContext();
    int resourceId = ctx.getResources().getIdentifier( "notch_height", "dimen", "android" );

    int [] airea = GetScreenWH();

    // This does not call isCutout_MIUI, so a defined notch_height of 0 gives {height, 0}, and an
    // absent resource gives {0, 0}.
    if( resourceId > 0 )
        {
        return new int[] { airea[ 1 ], ctx.getResources().getDimensionPixelSize( resourceId ) };
        }

    return new int[] { 0, 0 };
    }

}
