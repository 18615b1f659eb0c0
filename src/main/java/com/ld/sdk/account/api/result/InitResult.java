package com.ld.sdk.account.api.result;

/**
 * The account server's answer to init.
 */
public class InitResult {
    public String feedbackUrl;
}
