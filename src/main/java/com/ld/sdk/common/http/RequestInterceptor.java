/*
 * Rebuilds each outgoing request with an Accept header, replacing any earlier Accept value, then
 * passes it down the chain.
 */
package com.ld.sdk.common.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Every request asks for a JSON answer.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
    }
}
