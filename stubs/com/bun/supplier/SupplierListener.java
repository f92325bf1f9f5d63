// Stand-in for the device-ID SDK (not served by any registry): the listener a supplier keeps.
package com.bun.supplier;

public interface SupplierListener {
}
