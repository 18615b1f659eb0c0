package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.ui.dialog.NoticeDialog;

/**
 * Joins the login screens to the game: the game's LoginCallBack hears one result a login.
 */
public class LdCall {

    private static LdCall instance;
    private LoginCallBack loginCallBack;
    private boolean delivered;

    public static synchronized LdCall getInstance() {
        if (instance == null)
            instance = new LdCall();
        return instance;
    }

    /**
     * The callback of the login that starts now.
     */
    public void setLoginCallBack(LoginCallBack callBack) {
        loginCallBack = callBack;
        delivered = false;
    }

    public Session getSession() {
        return AccountApiImpl.getInstance().getCurSession();
    }

    public void sendVerifyCode(String phone, int type, RequestListener listener) {
        AccountApiImpl.getInstance().sendVerifyCode(phone, type, listener);
    }

    /**
     * A login with a session (and a code other than 2) goes through: it is reported as LOGIN and
     * handed to the game once. Any other result is handed on as it is.
     */
    public void notifyLoginResult(int code, String message, Session session) {
        boolean success = session != null && code != 2;
        if (delivered || loginCallBack == null) {
            return;
        }
        if (success) {
            delivered = true;
            LdReportDataMgr.getInstance().onLogin();
        }
        loginCallBack.callback(code, message, success ? new LdUserInfo(session) : null);
    }

    /**
     * Hands the current session over if that has not happened yet, and closes the login screen
     * (after the notices, while they show).
     */
    public void finishLogin(Activity activity, boolean closeScreen) {
        Session session = getSession();
        if (session != null) {
            notifyLoginResult(AccountApiImpl.CODE_OK, "登录成功", session);
        }
        if (closeScreen && activity instanceof LoginActivity && !NoticeDialog.isShowingOn(activity)) {
            activity.finish();
        }
    }
}
