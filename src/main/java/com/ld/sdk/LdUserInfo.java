package com.ld.sdk;

import com.ld.sdk.account.entry.info.Session;

/**
 * The signed-in user as the game sees it.
 */
public class LdUserInfo {
    public String sessionId;
    public String userName;
    public String mobile;

    public LdUserInfo(Session session) {
        sessionId = session.sessionId;
        userName = session.userName;
        mobile = session.mobile;
    }
}
