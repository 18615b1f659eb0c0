package com.ld.sdk;

/**
 * The role the player enters the game with, and its server.
 */
public class LdGameInfo {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
}
