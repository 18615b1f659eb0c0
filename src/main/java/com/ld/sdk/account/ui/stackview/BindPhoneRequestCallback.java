/*
 * Handles the reply to a bind-phone verification-code request. The progress dialog from
 * BindPhoneView.requestPhoneCode is dismissed first, whatever the result. On CODE_OK the view's
 * get-code button is handed to LoginUiHelper.onVerifyCodeSent; otherwise the server message is
 * shown as a toast.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

class BindPhoneRequestCallback implements RequestListener {

    final BindPhoneView owner;
    final Dialog dialog;
    final Activity activity;

    BindPhoneRequestCallback(BindPhoneView bindPhoneView, Dialog dialog, Activity activity){
        owner = bindPhoneView;
        this.dialog = dialog;
        this.activity = activity;
    }


    @Override
    public void callback(int resultCode, String message) {
        dialog.dismiss();
        if (resultCode == AccountApiImpl.CODE_OK) {
            LoginUiHelper.onVerifyCodeSent(activity, message, owner.getCodeButton);

        } else {
            LdToastUitl.ToastMessage(activity, message);

        }
    }

}
