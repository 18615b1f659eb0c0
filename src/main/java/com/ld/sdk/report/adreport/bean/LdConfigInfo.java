/*
 * Plain holder of String ids and keys, three int fields and one boolean; no logic.
 */
package com.ld.sdk.report.adreport.bean;

public class LdConfigInfo {
    public String channelId;
    public String sunChannelId;
    public String appKey;
    public String appId;
    public String gameId;
    public int isVip;
    public int isCoupon;
    public int isLdbit;
    public boolean isInitReportSdk;
}
