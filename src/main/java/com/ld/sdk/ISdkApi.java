/*
 * Declares the operations LdSdkManger hands to an SDK implementation: setup and release, the login
 * variants, payment, role entry, dialogs, user and permission checks, and page jumps. Results come
 * back through the callback passed in, except for getUserInfo, getAppSecret, isInit and isLogin,
 * which return them directly.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;

/**
 * What LdSdkManger asks of an SDK implementation.
 */
public interface ISdkApi {

    void init(Activity activity, LdInfo ldInfo, InitCallBack callBack);

    /**
     * silent asks for a login with the device's saved account, without a screen where possible.
     */
    void showLoginView(Activity activity, boolean silent, LoginCallBack callBack);

    void loginSilence(Activity activity, LoginCallBack callBack);

    void showReLoginView(Activity activity, LoginCallBack callBack);

    void DoRelease(Activity activity);

    void showChargeView(Activity activity, LdPayInfo info, PayCallback callback);

    void showExitView(Activity activity, ExitCallBack callBack);

    void showFloatWindow(Activity activity, boolean show);

    void enterGame(Context context, LdGameInfo gameInfo, EntryCallback callback);

    LdUserInfo getUserInfo();

    /**
     * The overloads without an activity depend on one the implementation already holds;
     * FallbackSdkImpl keeps it from init.
     */
    void showVerifyDialog(VerifyIdCardListener listener);

    void showVerifyDialog(VerifyIdCardListener listener, boolean isExit);

    void showVerifyDialog(Activity activity, boolean isExit, VerifyIdCardListener listener);

    String getAppSecret();

    boolean isInit();

    boolean isLogin();

    void closeDialog();

    void showBindPhone();

    void checkUserEmpower(Activity activity, String permissions, UserEmpowerCallback callback);

    void jumpPage(Context context, String url, int type);
}
