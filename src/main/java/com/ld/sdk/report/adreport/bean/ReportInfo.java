/*
 * Plain holder of an event type, an order id and an int amount.
 */
package com.ld.sdk.report.adreport.bean;

public class ReportInfo {
    public String eventType;
    public String cpOrderId;
    public int amount;
}
