/*
 * Declares the report module's calls: two startup steps (one with the Application, one with a
 * Context), forwarding of permission results and activity pause and resume, reports of register,
 * purchase, login and role info, and three int queries.
 */
package com.ld.sdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The report module's surface, as LdReportDataMgr calls it. SdkImplLoader loads its
 * implementation at run time.
 */
public interface LdReportApi {

    void init(Application app);

    void initReportSdk(Context context);

    void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    void activityPause(Activity activity);

    void activityResume(Activity activity);

    void setRegister(String account, boolean isSuccess, String regType);

    void setPurchase(String contentType, String contentName, String contentId, String paymentChannel, boolean is_success, int currency_amount);

    void onLogin();

    int isVip();

    int isCoupon();

    int isLdbit();

    void onReportRoleInfo(String roleInfo, String secret);
}
