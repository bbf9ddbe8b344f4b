package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA identifier SDK's id supplier (a device service that can't be had here).
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
