/*
 * Plain data holder for one ad event request: app, game and channel ids, user and order fields, an
 * int amount, device identifier strings and a local time, plus a nested object of extra device
 * strings. It has no behavior; callers fill the public fields directly.
 */
package com.ld.sdk.report.adreport.bean;

public class AdEventRequestBean {
    public int appId;
    public int gameId;
    public int channelId;
    public int pchannelId;
    public String userId;
    public String cpOrderId;
    public int amount;
    public String platform;
    public String extChannel;
    public String eventType;
    public String ua;
    public String mac;
    public String androidId;
    public String oaid;
    public String imei;
    public String imei2;
    public long localTime;

    public ExtDeviceInfoBean extDeviceInfo;

    /**
     * Static nested type, so it can be built without an outer instance; every field is a String,
     * even the version and level ones.
     */
    public static class ExtDeviceInfoBean {
        //渠道号
        public String extChannel;
        //deviceId
        public String deviceId;
        //网络状态
        public String netWorkStatus;
        //sim卡运营商名称
        public String simOperationName;
        //系统版本号
        public String sdkVersion;
        //系统版本code
        public String sdkApiLevel;
        //品牌
        public String brand;
        //机型
        public String model;
    }
}
