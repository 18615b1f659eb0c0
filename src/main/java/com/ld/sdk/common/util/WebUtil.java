package com.ld.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class WebUtil {

    /**
     * Opens the page in the browser; the type only names the page's kind in the log.
     */
    public static void openUrl(Context context, String type, String url) {
        Log.d("WebUtil", "open " + type + " " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
