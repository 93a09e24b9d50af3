package com.bun.miitmdid.interfaces;

/** Stand-in for the device-ID (OAID) SDK: told the ids once they are read. */
public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
