package com.ld.sdk.common.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends a request again, up to MAX_RETRY more times, while the server answers with an error
 * status.
 */
public class RetryInterceptor implements Interceptor {

    private static final int MAX_RETRY = 2;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        for (int i = 0; i < MAX_RETRY && response.code() >= 500; i++) {
            response.close();
            response = chain.proceed(chain.request());
        }
        return response;
    }
}
