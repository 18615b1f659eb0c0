/*
 * When the tabs view's root is clicked while the password panel is showing, that panel's account
 * list is dismissed; clicks on the other panel do nothing.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class LoginTabClickListener implements View.OnClickListener {

    final LoginTabsView owner;

    LoginTabClickListener(LoginTabsView target){
        owner = target;
    }

    @Override
    public void onClick(View view) {
        BaseAccountView panel = owner.getCurrentPanel();
        if(panel instanceof PasswordLoginView){
            owner.accountPanel.dismissAccountList(true);
        }
    }

}
