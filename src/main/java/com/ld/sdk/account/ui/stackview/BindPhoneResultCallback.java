/*
 * Closes the progress dialog and toasts the server message on every answer; only CODE_OK updates
 * the session and leaves the screen.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Dialog;

import com.ld.sdk.LdCall;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * Result of binding a phone. A bound phone goes onto the session and the screen leaves the way
 * its back button would.
 */
class BindPhoneResultCallback implements RequestListener {

    final BindPhoneView owner;
    final Dialog dialog;

    BindPhoneResultCallback(BindPhoneView bindPhoneView, Dialog dialog) {
        owner = bindPhoneView;
        this.dialog = dialog;
    }

    @Override
    public void callback(int resultCode, String message) {
        dialog.dismiss();
        LdToastUitl.ToastMessage(owner.activity, message);
        if (resultCode == AccountApiImpl.CODE_OK) {
            Session session = LdCall.getInstance().getSession();
            if (session != null) {
                // The phone is read from the input when the answer arrives, not when the request
                // was sent.
                session.mobile = owner.phoneInput.getText().toString();
                session.hasPhone = true;
            }
            // Replays the back button's click by its tag, which must be an Integer or the cast
            // throws.
            owner.fireClickWithTag(owner.activity, owner.clickListener, (Integer) owner.backButton.getTag());
        }
    }
}
