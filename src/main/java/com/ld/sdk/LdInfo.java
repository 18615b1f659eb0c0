package com.ld.sdk;

/**
 * The ids and secret that the game is given for this SDK.
 */
public class LdInfo {
    public String gameId;
    public String channelId;
    public String sunChannelId;
    public String appSecret;
}
