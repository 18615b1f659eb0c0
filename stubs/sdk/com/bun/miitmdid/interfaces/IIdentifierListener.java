package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device id SDK (not on Maven Central): told once the ids are known.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
