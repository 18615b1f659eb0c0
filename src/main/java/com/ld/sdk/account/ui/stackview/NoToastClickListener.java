package com.ld.sdk.account.ui.stackview;

import android.view.View;

/**
 * The "no more reminders" text ticks its box too.
 */
class NoToastClickListener implements View.OnClickListener {

    final AccountCompleteView owner;

    NoToastClickListener(AccountCompleteView target) {
        owner = target;
    }

    @Override
    public void onClick(View view) {
        owner.noToastCheckBox.toggle();
    }
}
