package com.ld.sdk.account;

import com.ld.sdk.LdInfo;
import com.ld.sdk.account.entry.info.Session;

/**
 * The account core: keeps the game's ids from init and the signed-in session.
 */
public class AccountApiImpl {

    private static AccountApiImpl instance;

    private String gameId;
    private String channelId;
    private String sunChannelId;
    private Session curSession;

    public static synchronized AccountApiImpl getInstance() {
        if (instance == null)
            instance = new AccountApiImpl();
        return instance;
    }

    public void init(LdInfo info) {
        gameId = info.gameId;
        channelId = info.channelId;
        sunChannelId = info.sunChannelId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSunChannelId() {
        return sunChannelId;
    }

    /**
     * Null while nobody is signed in.
     */
    public Session getCurSession() {
        return curSession;
    }
}
