/*
 * Forwards a click to AccountCompleteView.onStartButtonClick, passing the activity captured at
 * construction along with the clicked view.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

class StartGameClickListener implements View.OnClickListener {

    final AccountCompleteView owner;
    final Activity activity;

    StartGameClickListener(AccountCompleteView target, Activity activity) {
        owner = target;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        owner.onStartButtonClick(activity, view);
    }
}
