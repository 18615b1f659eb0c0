/*
 * Reacts to every editor action, whatever its id; returning false while the bind button is
 * disabled leaves the event to default handling, and true consumes it.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Enter in either input binds, once the bind button allows it.
 */
class BindPhoneEditorActionListener implements TextView.OnEditorActionListener {

    final BindPhoneView owner;

    BindPhoneEditorActionListener(BindPhoneView target) {
        owner = target;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (!owner.bindButton.isEnabled()) {
            return false;
        }
        owner.submitBindPhone();
        return true;
    }
}
