package com.ld.sdk.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class LdDialogHelper {

    /**
     * Shows a spinning progress dialog with the message; the caller dismisses it.
     */
    public static Dialog showProgress(Activity activity, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
