/*
 * Retrofit interface with two POST endpoints, each taking a raw RequestBody and returning a Call
 * of ApiResponse wrapping a Boolean; the relative paths resolve against the base URL of the
 * Retrofit instance that creates it.
 */
package com.ld.sdk.report.network;

import com.ld.sdk.account.api.result.ApiResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NetworkApiService {

  /**
   * 上报广告数据
   */
  @POST("newAd/event")
  Call<ApiResponse<Boolean>> popularizeStatistics(@Body RequestBody params);

  /**
   * 上报游戏角色信息
   */
  @POST("newAd/gameRole/roleInfo")
  Call<ApiResponse<Boolean>> roleInfo(@Body RequestBody params);

}
