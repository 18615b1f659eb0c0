/*
 * Single entry point that routes account, payment, floating-window and verification calls to an
 * ISdkApi backend. init picks the backend once: a loader-provided implementation when
 * SdkImplLoader reports one available for the activity, otherwise FallbackSdkImpl. After init the
 * stored backend is therefore non-null until DoRelease clears it. Most calls are skipped while no
 * backend is stored, so they have to follow init to take effect. checkUserEmpower, jumpPage and
 * showLdPayment bypass the stored backend: the first resolves one on each call, and the others go
 * straight to FallbackSdkImpl.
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

public class LdSdkManger {

    /**
     * Set by init and cleared by DoRelease; null means either not yet initialised or already
     * released.
     */
    private ISdkApi impl;
    /**
     * Created lazily by the synchronized getInstance; the private constructor prevents other
     * instances.
     */
    private static LdSdkManger instance;

    private LdSdkManger() {

    }

    public static synchronized LdSdkManger getInstance() {
        if (instance == null)
            instance = new LdSdkManger();
        return instance;
    }

    /**
     * Resolves a backend on every call instead of using the stored one, so it works before init.
     * An unavailable SDK or a loader exception sends the request to a new FallbackSdkImpl.
     */
    public void checkUserEmpower(Activity activity, String permissions, UserEmpowerCallback callback) {
        ISdkApi realImpl = null;
        try {
            if (SdkImplLoader.getInstance().isSdkAvailable(activity)) {
                realImpl = (ISdkApi) SdkImplLoader.getInstance().loadSdkApi(activity);
            }
        } catch (Exception ex) {
            // fall back to the built-in implementation below
            ex.printStackTrace();
        }
        if (realImpl != null) {
            realImpl.checkUserEmpower(activity, permissions, callback);
        } else {
            new FallbackSdkImpl().checkUserEmpower(activity, permissions, callback);
        }
    }

    public void init(Activity app, LdInfo ldInfo, InitCallBack back) {
        // A repeated init reuses the stored backend rather than reloading, so choosing a different
        // backend needs DoRelease first.
        if (impl != null) {
            impl.init(app, ldInfo, back);
            return;
        }
        try {
            if (SdkImplLoader.getInstance().isSdkAvailable(app))
                impl = (ISdkApi) SdkImplLoader.getInstance().loadSdkApi(app);
        } catch (Exception ex) {
            ex.printStackTrace();
            impl = null; // fallback to safely no-op if no impl
        }
        // Also covers the case where isSdkAvailable returned false and no load was attempted.
        if (impl == null) {
            impl = new FallbackSdkImpl();
        }
        impl.init(app, ldInfo, back);
    }

    public void showLoginView(Activity context, LoginCallBack back) {
        if (impl != null)
            impl.showLoginView(context, false, back);
    }

    public void silentLogin(Activity context, LoginCallBack back) {
        if (impl != null)
            impl.loginSilence(context, back);
    }

    public void showReLoginView(Activity context, LoginCallBack back) {
        impl.showReLoginView(context, back);
    }

    public void DoRelease(Activity context) {
        if (impl != null) {
            // Once impl is cleared, the next init selects the backend again from scratch.
            impl.DoRelease(context);
            impl = null;
        }
    }

    public void showChargeView(Activity context, LdPayInfo info, PayCallback back) {
        if (impl != null) {
            impl.showChargeView(context, info, back);
        }
    }

    public void showExitView(Activity context, ExitCallBack exitCallBack) {
        if (impl != null) {
            impl.showExitView(context, exitCallBack);
        }
    }

    public void showFloatView(Activity context) {
        if (impl != null) {
            impl.showFloatWindow(context, true);
        }
    }

    public void hideFlowView(Activity context) {
        if (impl != null) {
            impl.showFloatWindow(context, false);
        }
    }

    public void onCreate(Activity context) {
    }

    public void onDestroy(Activity context) {
    }


    public void enterGame(Context context, LdGameInfo gameInfo, EntryCallback callback) {
        if (impl != null) {
            impl.enterGame(context, gameInfo, callback);
        }
    }

    public void onResume(Activity activity) {
        // Goes through the singleton to show the float window on resume; onPause hides it through
        // hideFlowView, and both do nothing before init.
        LdSdkManger.getInstance().showFloatView(activity);
    }

    public void onPause(Activity activity) {
        LdSdkManger.getInstance().hideFlowView(activity);
    }

    public LdUserInfo getUserInfo() {
        // Returns null when no backend is stored.
        return impl != null ? impl.getUserInfo() : null;
    }

    public static void showLdPayment(Activity activity, String orderId, String userId, String amount, String description, String appSecretStr, String appId, LdPayInfo params, PayCallback callback) {
        FallbackSdkImpl.showPayment(activity, orderId, userId, amount, description, appSecretStr, appId, params, callback);
    }

    public void verifyIdCard(VerifyIdCardListener listener) {
        impl.showVerifyDialog(listener);
    }

    public void verifyIdCard(boolean isExit, VerifyIdCardListener listener) {
        impl.showVerifyDialog(listener, isExit);
    }

    public void verifyIdCard(Activity activity, boolean isExit, VerifyIdCardListener listener) {
        impl.showVerifyDialog(activity, isExit, listener);
    }

    public String  getAppSecret() {
        // Gives an empty string rather than null when no backend is stored.
        return impl == null ? "" : impl.getAppSecret();
    }

    public boolean isInit() {
        // Requires both a stored backend and that backend's own initialised flag.
        return impl != null && impl.isInit();
    }

    public boolean isLogin() {
        return impl != null && impl.isLogin();
    }

    public void closeDialog() {
        if (impl != null) {
            impl.closeDialog();
        }
    }

    public void showBingPhone() {
        if (impl != null) {
            impl.showBindPhone();
        }
    }

    public void jumpPage(Context context, String url, int type) {
        new FallbackSdkImpl().jumpPage(context, url, type);
    }
}
