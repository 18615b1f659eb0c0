package com.ld.sdk.report.network;

import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.common.http.RequestInterceptor;
import com.ld.sdk.common.http.RetryInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求基础类
 */

public class NetworkApi {

  private static NetworkApi mInstance;

  public static final String MNQ_POPULARIZE = "popularize";


  /**
   * The second null check inside the lock stops two threads that both saw null from each building
   * an instance.
   */
  public static NetworkApi getInstance() {
    if (mInstance == null) {
      synchronized (NetworkApi.class) {
        if (mInstance == null) {
          mInstance = new NetworkApi();
        }
      }
    }
    return mInstance;
  }

  /**
   * One value in seconds sets the connect, read and write timeouts. getApiService passes 10.
   */
  private OkHttpClient getOkHttpClient(int connectTime) {
    return new OkHttpClient.Builder().connectTimeout(connectTime, TimeUnit.SECONDS)
            .readTimeout(connectTime, TimeUnit.SECONDS)
            .writeTimeout(connectTime, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(new RequestInterceptor())
            .addInterceptor(new RetryInterceptor())
            .build();
  }

  /**
   * A null moduleCode throws NullPointerException from the String switch.
   */
  public NetworkApiService getApiService(String moduleCode) {
    String baseUrl = "";
    switch (moduleCode) {
      case MNQ_POPULARIZE:
        // Retrofit needs the trailing '/'; the setting ld.popularize.url points it elsewhere.
        baseUrl = System.getProperty("ld.popularize.url", "https://ad.example/");
        break;
      // Any code other than MNQ_POPULARIZE gets an empty base URL.
      default:
        baseUrl = "";
        break;
    }
    // Each call builds a new client and a new Retrofit instance. Answers reach the main thread,
    // as Retrofit hands them on Android, so DataReport's queue is only touched there.
    return new Retrofit.Builder().client(getOkHttpClient(10))
            .baseUrl(baseUrl)
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(NetworkApiService.class);
  }
}
