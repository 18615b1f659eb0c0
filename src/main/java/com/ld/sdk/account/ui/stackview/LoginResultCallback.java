/*
 * Reports a login attempt's outcome, then passes the result to the shared handleLoginResult. When
 * that returns false, the form's onLoginFailed runs.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.report.LoginReporter;

class LoginResultCallback implements LoginListener {

    final LoginFormView owner;

    LoginResultCallback(LoginFormView loginFormView){
        owner = loginFormView;
    }


    @Override
    public void callback(int resultCode, String message, Session session) {
        // CODE_OK and 3002 are reported with a null error; every other code includes the server
        // message.
        LoginReporter.getInstance().reportLoginResult(owner.activity, owner.loginName, (resultCode == AccountApiImpl.CODE_OK || resultCode == 3002) ? null : message);

        // Type 3 is used when a session exists but has no phone; otherwise the type stays 0.
        int loginType = 0;
        if(session != null){
            if(!session.hasPhone){
                loginType = 3;
            }
        }

        if(!owner.handleLoginResult(owner.activity, loginType, resultCode, message, session, owner.clickListener)){
            owner.onLoginFailed();
        }
    }

}
