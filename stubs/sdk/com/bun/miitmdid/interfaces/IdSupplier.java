package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device id SDK (not on Maven Central): the ids it hands over.
 */
public interface IdSupplier {
    String getOAID();

    String getAAID();
}
