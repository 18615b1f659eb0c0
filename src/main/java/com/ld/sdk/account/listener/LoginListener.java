/*
 * Login answer carrying the server's code, message and session.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.Session;

public interface LoginListener {
    void callback(int code, String message, Session session);
}
