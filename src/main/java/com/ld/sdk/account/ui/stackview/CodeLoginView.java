/*
 * Wires two buttons on the inflated code-login layout. One asks the account API to send a login
 * code to the trimmed phone; the other starts a code login and passes the answer to
 * LoginResultCallback with this view. Every field is looked up once in the constructor, and
 * loginButton is set before any click so that the inherited onLoginStarted can disable it.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.LdCall;
import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * Login by phone and a code texted to it; a new phone registers an account.
 */
public class CodeLoginView extends LoginFormView {

    private final EditText phoneInput;
    private final EditText codeInput;
    private final TextView getCodeButton;

    public CodeLoginView(final Activity activity, View.OnClickListener onClickListener) {
        super(activity, "ld_code_login", onClickListener);
        phoneInput = (EditText) ResourceUtil.findView(activity, "login_phone", rootView);
        codeInput = (EditText) ResourceUtil.findView(activity, "login_code", rootView);
        getCodeButton = (TextView) ResourceUtil.findView(activity, "login_get_code", rootView);
        loginButton = (Button) ResourceUtil.findView(activity, "login_code_btn", rootView);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is sent trimmed, as typed; nothing here checks for empty input.
                LdCall.getInstance().sendVerifyCode(phoneInput.getText().toString().trim(), VerifyCodeType.TYPE_LOGIN_CODE, new RequestListener() {
                    @Override
                    public void callback(int code, String message) {
                        if (code == AccountApiImpl.CODE_OK) {
                            LoginUiHelper.onVerifyCodeSent(activity, message, getCodeButton);
                        } else {
                            LoginUiHelper.showError(activity, message);
                        }
                    }
                });
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString().trim();
                // Records the phone as the login name and disables the button, which stays
                // disabled until onLoginFailed runs.
                onLoginStarted(phone);
                AccountApiImpl.getInstance().loginByCode(phone, codeInput.getText().toString().trim(), new LoginResultCallback(CodeLoginView.this));
            }
        });
    }
}
