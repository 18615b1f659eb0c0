package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

/**
 * A login form: it keeps the name being logged in and holds its login button while the server
 * answers.
 */
public class LoginFormView extends BaseAccountView {

    Activity activity;
    String loginName;
    View.OnClickListener clickListener;
    Button loginButton;

    public LoginFormView(Activity activity, String layoutId, View.OnClickListener onClickListener) {
        super(activity, layoutId);
        this.activity = activity;
        this.clickListener = onClickListener;
    }

    void onLoginStarted(String name) {
        loginName = name;
        loginButton.setEnabled(false);
    }

    public void onLoginFailed() {
        loginButton.setEnabled(true);
    }
}
