package com.ld.sdk.account.entry.info;

/**
 * What the user typed into an account form.
 */
public class AccountInfo {
    public String userName;
    public String password;
    public String phone;
    public String verifyCode;
}
