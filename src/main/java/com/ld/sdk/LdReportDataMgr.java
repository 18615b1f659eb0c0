/*
 * Holds one process-wide reporting backend obtained from SdkImplLoader and forwards lifecycle,
 * registration, purchase, login and role events to it. The backend is set only by initReportSdk.
 * Until that succeeds, or if loading throws, every forwarding method does nothing and every
 * boolean query returns false. Callers therefore have to call initReportSdk before init or any
 * event method for those calls to reach the backend. The isHide queries turn the backend's integer
 * flags into booleans, treating 0 as hide.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ld.sdk.account.LdReportApi;

public class LdReportDataMgr {

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still produce
     * a single instance.
     */
    private static LdReportDataMgr instance;
    private LdReportApi impl;

    public static synchronized LdReportDataMgr getInstance() {
        if (instance == null)
            instance = new LdReportDataMgr();
        return instance;
    }

    /**
     * Does nothing unless initReportSdk has already stored a backend.
     */
    public void init(Application app) {
        if (impl != null)
            impl.init(app);
    }

    public void initReportSdk(Application context) {
        try {
            // Any exception from the loader, including a failed cast, leaves impl null, and all
            // later calls become no-ops.
            impl = (LdReportApi) SdkImplLoader.getInstance().loadReportApi();
        } catch (Exception ex) {
            ex.printStackTrace();
            impl = null; // fallback to safely no-op if no impl
        }
        if (impl != null)
            impl.initReportSdk(context);
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (impl != null)
            impl.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    public void activityResume(Activity activity) {
        if (impl != null)
            impl.activityResume(activity);
    }

    public void activityPause(Activity activity) {
        if (impl != null)
            impl.activityPause(activity);
    }

    public void setRegister(String registerType, boolean success, String description) {
        if (impl != null) {
            impl.setRegister(registerType, success, description);
        }
    }

    public void setPurchase(String orderId, String paymentType, String goodName, String goodType, boolean success, int fcoinAmount) {
        if (impl != null)
            impl.setPurchase(goodType, goodName, orderId, paymentType, success, fcoinAmount);
    }


    public void onLogin() {
        if (impl != null) {
            impl.onLogin();
        }
    }

    public void onReportRoleInfo(String roleInfo,String secret) {
        if (impl != null) {
            impl.onReportRoleInfo(roleInfo,secret);
        }
    }

    /**
     * True as soon as a backend loaded, whatever that backend reports about itself.
     */
    public boolean isAdServing() {
        return impl != null;
    }

    public boolean isHideVip() {
        // Example: isVip() returning 0 gives true and 1 gives false; with no backend the result is
        // false, so nothing is hidden.
        return impl != null && impl.isVip() == 0;

    }

    public boolean isHideCoupon() {
        return impl != null && impl.isCoupon() == 0;
    }

    public boolean isHideLdbit() {
        return impl != null && impl.isLdbit() == 0;
    }



}
