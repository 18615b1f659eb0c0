package com.ld.sdk.account.entry;

/**
 * What a verification code is asked for.
 */
public class VerifyCodeType {
    public static final int TYPE_LOGIN_CODE = 1;
    public static final int TYPE_BANG_PHONE_CODE = 2;
}
