package com.ld.sdk.account.api;

/**
 * Code 1000 when the app holds every named permission, else 1001 with the missing ones.
 */
public interface UserEmpowerCallback {
    void callback(int code, String message);
}
