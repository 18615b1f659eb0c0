package com.ld.sdk.account.api;

/**
 * The player's choice in the exit dialog: code 1 leaves the game, 0 stays.
 */
public interface ExitCallBack {
    void callback(int code, String message);
}
