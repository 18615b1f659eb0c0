/*
 * Plain holder of three int fields and three String fields; no logic.
 */
package com.ld.sdk.report.adreport.bean;

public class RoleInfo {
    public int vipLevel;
    public int roleLevel;
    public int powerNum;
    public String roleName;
    public String roleId;
    public String serverName;
}
