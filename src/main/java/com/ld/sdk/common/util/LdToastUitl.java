/*
 * Shows the message as a short toast, with a new toast made on each call.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

public class LdToastUitl {

    public static void ToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
