package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.stackview.AccountCompleteView;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * What the login screens show at each step.
 */
public class LoginUiHelper {

    public static final String GET_CODE = "获取验证码";

    public static void showError(Context context, String message) {
        LdToastUitl.ToastMessage(context, message);
    }

    /**
     * The code is on its way: say so, and hold the get-code button for a minute, counting down.
     */
    public static void onVerifyCodeSent(Activity activity, String message, final TextView getCodeButton) {
        LdToastUitl.ToastMessage(activity, message);
        getCodeButton.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                getCodeButton.setText(GET_CODE);
                getCodeButton.setEnabled(true);
            }
        }.start();
    }

    /**
     * Shows the account screen with the saved account; a new account's password is shown once.
     */
    public static void onLoginSuccess(int loginType, Activity activity, String message, View.OnClickListener onClickListener) {
        AccountCompleteView view = new AccountCompleteView(activity, onClickListener);
        Session session = AccountApiImpl.getInstance().getCurSession();
        boolean newAccount = session != null && session.firstlogin;
        view.refreshAccountInfo(activity, newAccount ? ResourceUtil.getResId(activity, "id", "id_show_password") : 0);
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).show(view);
        }
    }

    /**
     * The login is done: the current session goes to the game (if it has not yet) and the login
     * screen closes. Both callers pass null for the session; the current one is handed over.
     */
    public static void enterGame(Activity activity, Session session) {
        LdCall.getInstance().finishLogin(activity, true);
    }
}
