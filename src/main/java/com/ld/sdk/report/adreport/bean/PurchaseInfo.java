package com.ld.sdk.report.adreport.bean;

/**
 * Field names are snake_case, unlike the camelCase fields of the other beans.
 */
public class PurchaseInfo {
    //内容id
    public String content_id;

    //内容名称
    public String content_name;

    //内容类型
    public String content_type;

    //货币 代币数量
    public int currency_amount;

    //是否成功
    public boolean  is_success;

    //支付渠道
    public String payment_channel;
}
