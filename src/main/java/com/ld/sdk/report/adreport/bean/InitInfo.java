/*
 * Plain holder of four public String fields, with no logic.
 */
package com.ld.sdk.report.adreport.bean;

public class InitInfo {
    public String appId;
    public String appKey;
    public String channel;
    public String type;
}
