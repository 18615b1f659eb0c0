package com.ld.sdk.account.api.result;

/**
 * The servers' answer: a result code, its message and the payload.
 */
public class ApiResponse<T> {
    public int code;
    public String message;
    public T data;
}
