/*
 * Stand-in for the OAID SDK's listener: told whether the device supports OAID, and its ids.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
