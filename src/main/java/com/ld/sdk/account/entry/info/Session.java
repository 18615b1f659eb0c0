package com.ld.sdk.account.entry.info;

import java.util.List;

/**
 * A signed-in user, as the account server hands it back with a login.
 */
public class Session {
    public String sessionId;
    public String userName;
    public String password;
    public String mobile;
    public boolean hasPhone;
    public boolean firstlogin;
    public int hideBindPhone;
    public boolean isVerifyPhone;
    public List<String> notice;
    public boolean isShowNotice;
}
