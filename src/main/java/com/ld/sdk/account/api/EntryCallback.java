package com.ld.sdk.account.api;

/**
 * Answer to enterGame.
 */
public interface EntryCallback {
    void callback(int code, String message);
}
