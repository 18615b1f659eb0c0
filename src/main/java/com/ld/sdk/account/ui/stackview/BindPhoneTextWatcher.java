/*
 * Recomputes the bind button's enabled state after every edit. BindPhoneView registers this one
 * watcher on both the phone and code fields.
 */
package com.ld.sdk.account.ui.stackview;

import android.widget.EditText;

import com.ld.sdk.account.ui.stackview.weight.MyEditText;

class BindPhoneTextWatcher implements MyEditText.TextWatcherListener {

    final BindPhoneView owner;

    BindPhoneTextWatcher(BindPhoneView target){
        owner = target;
    }


    @Override
    public void afterTextChanged(EditText editText, String s, int textLength) {
        int phoneLength = owner.phoneInput.getTextLength();
        int codeLength = owner.codeInput.getTextLength();
        // Enabled only for exactly 11 phone characters and at least 4 code characters: lengths 11
        // and 3 disable the button, 11 and 6 enable it.
        owner.bindButton.setEnabled(phoneLength == 11 && codeLength >= 4);
    }

}
