package com.bun.miitmdid.interfaces;

/** Stand-in for the device-ID (OAID) SDK: the ids of this device. */
public interface IdSupplier {
    String getOAID();
}
