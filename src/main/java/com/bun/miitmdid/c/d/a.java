/*
 * Implements InnerIdSupplier with nearly all behaviour in native methods. The Java side only
 * stores the Context given to the constructor. The id getters, the support check, listener
 * registration and shutdown are all declared native. Every member is marked @Keep so that code
 * shrinking keeps it and does not rename it.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;
import android.support.annotation.Keep;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

@Keep
public class a implements InnerIdSupplier {

    @Keep
    private SupplierListener f;

    /**
     * Starts false, and no Java code in this class ever assigns it, so only the native methods can
     * change it.
     */
    @Keep
    private boolean e = false;

    @Keep
    private String b = "";

    @Keep
    private String c = "";

    @Keep
    private String d = "";

    @Keep
    private Context a;

    @Keep
    public a(Context context) {
        // The only Java-side state setup: the Context is kept as given, and none of the other
        // fields is touched here.
        this.a = context;
    }

    @Keep
    static native Context access$3200(a supplier);

    @Keep
    static native String access$3900(a supplier, String value);

    @Keep
    private native void b();

    @Keep
    static native void access$4800(a supplier);

    @Override
    @Keep
    public native void a(SupplierListener listener);

    @Override
    @Keep
    public native boolean a();

    @Override
    @Keep
    public native String getAAID();

    @Override
    @Keep
    public native String getOAID();

    @Override
    @Keep
    public native String getUDID();

    @Override
    @Keep
    public native String getVAID();

    @Override
    @Keep
    public native boolean isSupported();

    @Override
    @Keep
    public native void shutDown();
}
