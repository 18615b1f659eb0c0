/*
 * Opens the feedback page from the init result's feedbackUrl through WebUtil.openUrl with the "2"
 * argument. Nothing happens when there is no init result yet or no URL is set.
 */
package com.ld.sdk.account.ui.stackview;

import android.content.Context;
import android.view.View;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.util.WebUtil;

class FeedbackClickListener implements View.OnClickListener {

    final BaseAccountView owner;
    final Context context;

    FeedbackClickListener(BaseAccountView target, Context owningContext){
        owner = target;
        context = owningContext;
    }

    @Override
    public void onClick(View view) {
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        if(initResult != null && initResult.feedbackUrl != null){
            WebUtil.openUrl(context, "2", initResult.feedbackUrl);
        }

    }
}
