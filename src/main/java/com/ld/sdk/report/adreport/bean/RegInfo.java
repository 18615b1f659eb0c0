/*
 * Plain holder of two Strings and a success flag, without logic.
 */
package com.ld.sdk.report.adreport.bean;

public class RegInfo {
    //账号
    public String account;

    //账号方式
    public String  method;

    //是否成功
    public boolean isSuccess;
}
