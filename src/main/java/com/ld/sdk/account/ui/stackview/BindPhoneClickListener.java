/*
 * Forwards a click on the bind button to BindPhoneView.submitBindPhone, which sends the entered
 * phone number and code.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class BindPhoneClickListener implements View.OnClickListener {

    final BindPhoneView owner;

    BindPhoneClickListener(BindPhoneView target){
        owner = target;
    }


    @Override
    public void onClick(View v) {
        owner.submitBindPhone();
    }


}
