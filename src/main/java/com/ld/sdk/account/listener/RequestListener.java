/*
 * Answer to account requests that return only a code and message.
 */
package com.ld.sdk.account.listener;

public interface RequestListener {
    void callback(int code, String message);
}
