// Stand-in for the device-ID SDK (not served by any registry): the supplier's members.
package com.bun.supplier;

public interface InnerIdSupplier {

    void a(SupplierListener listener);

    boolean a();

    String getAAID();

    String getOAID();

    String getUDID();

    String getVAID();

    boolean isSupported();

    void shutDown();
}
