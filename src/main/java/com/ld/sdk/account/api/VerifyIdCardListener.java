package com.ld.sdk.account.api;

/**
 * The answer to a real-name check; code 0 when the player closed the dialog.
 */
public interface VerifyIdCardListener {
    void callback(int code, String message);
}
