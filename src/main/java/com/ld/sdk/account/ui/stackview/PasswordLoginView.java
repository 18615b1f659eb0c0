/*
 * Fills the name and password inputs and a one-entry account list from the account saved on the
 * device, at construction and again when that entry is tapped. A login click disables the button
 * through onLoginStarted and sends the name and password to the account API, whose answer goes to
 * LoginResultCallback. The "more" control shows and hides the list.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * Login by name and password. The saved account is offered in a list under the name.
 */
public class PasswordLoginView extends LoginFormView {

    private final EditText nameInput;
    private final EditText passwordInput;
    private final TextView accountList;

    public PasswordLoginView(Activity activity, View.OnClickListener onClickListener) {
        super(activity, "ld_password_login", onClickListener);
        nameInput = (EditText) ResourceUtil.findView(activity, "login_account_name", rootView);
        passwordInput = (EditText) ResourceUtil.findView(activity, "login_account_pwd", rootView);
        accountList = (TextView) ResourceUtil.findView(activity, "login_account_list", rootView);
        loginButton = (Button) ResourceUtil.findView(activity, "login_btn", rootView);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                onLoginStarted(name);
                // The name is trimmed, but the password is sent exactly as typed, spaces included.
                AccountApiImpl.getInstance().login(name, passwordInput.getText().toString(), new LoginResultCallback(PasswordLoginView.this));
            }
        });
        ResourceUtil.findView(activity, "login_account_more", rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the list when it is already visible or holds no saved name, so an empty
                // list never opens; otherwise it shows it.
                dismissAccountList(accountList.getVisibility() == View.VISIBLE || accountList.getText().length() == 0);
            }
        });
        accountList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
                dismissAccountList(true);
            }
        });
        refresh();
    }

    public void dismissAccountList(boolean dismiss) {
        accountList.setVisibility(dismiss ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the form and the list with the saved account, if there is one.
     */
    @Override
    public void refresh() {
        Session saved = AccountFileSystem.getInstance().autoLoadUser(activity);
        // With no saved session the inputs keep whatever they already hold.
        if (saved != null) {
            nameInput.setText(saved.userName);
            passwordInput.setText(saved.password);
            accountList.setText(saved.userName);
        }
    }

    public void bindActivity(LoginActivity loginActivity) {
        // Later refresh calls read preferences through this activity instead of the one given to
        // the constructor.
        activity = loginActivity;
    }
}
