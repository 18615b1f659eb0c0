package com.ld.sdk.account.api;

import com.ld.sdk.LdUserInfo;

/**
 * The game's login callback; the user is null unless the login went through.
 */
public interface LoginCallBack {
    void callback(int code, String message, LdUserInfo userInfo);
}
