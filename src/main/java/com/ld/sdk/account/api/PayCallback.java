package com.ld.sdk.account.api;

/**
 * The billing service's answer to an order: code 1000 when it is paid.
 */
public interface PayCallback {
    void callback(int code, String message, String orderId);
}
