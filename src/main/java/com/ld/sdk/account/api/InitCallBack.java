package com.ld.sdk.account.api;

/**
 * The account server's answer to init.
 */
public interface InitCallBack {
    void callback(int code, String message);
}
