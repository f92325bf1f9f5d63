/*
 * Loads a native library from target/native, builds the supplier with the Robolectric application,
 * and asserts that it reports no support and an empty OAID.
 */
package com.bun.miitmdid.c.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OaidSupplierTest {

    @Test
    public void answersThroughTheNativeStandIn() {
        // loading the library is the host's part
        System.load(new File("target/native/liboaid_stub.so").getAbsolutePath());
        // Built only after the library load above.
        a supplier = new a(RuntimeEnvironment.getApplication());
        assertFalse(supplier.isSupported());
        assertEquals("", supplier.getOAID());
    }
}
