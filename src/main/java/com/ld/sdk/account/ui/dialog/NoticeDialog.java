/*
 * Builds a dialog with one text line per notice and a button that dismisses it, then shows it from
 * the constructor. A static field holds the most recently built dialog so isShowingOn can test it
 * against an activity. On dismissal the field is cleared, the owner activity is finished if asked,
 * and then the caller's listener runs.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the server's notices at once; closing it can close its activity too.
 */
public class NoticeDialog extends Dialog {

    private static NoticeDialog showing;

    public NoticeDialog(final Activity activity, List notices, final boolean closeActivity,
                        final DialogInterface.OnDismissListener listener) {
        super(activity);
        setOwnerActivity(activity);
        setTitle("公告");
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        // Items are plain objects turned to text with String.valueOf, so a null notice shows as
        // "null"; an empty list leaves only the button.
        for (Object notice : notices) {
            TextView text = new TextView(activity);
            text.setText(String.valueOf(notice));
            content.addView(text);
        }
        Button ok = new Button(activity);
        ok.setText("知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(ok);
        setContentView(content);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showing = null;
                if (closeActivity) {
                    activity.finish();
                }
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
        showing = this;
        show();
    }

    public static boolean isShowingOn(Activity activity) {
        // Owner activities are compared by identity, so any other activity gives false.
        return showing != null && showing.isShowing() && showing.getOwnerActivity() == activity;
    }
}
