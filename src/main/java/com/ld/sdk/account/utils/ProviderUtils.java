/*
 * Checks whether either provider authority resolves on the device and queries it by path. getImei
 * asks one authority and getOaid the other, so each pairs with its own exist check.
 */
package com.ld.sdk.account.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks the store apps' content providers for device ids. Each provider answers its query with
 * one row whose first column is the value.
 */
public class ProviderUtils {

    private static final String APP_STORE = "com.ld.appstore.provider";
    private static final String PHONE_STORE = "com.ld.phonestore.provider";

    public static boolean existLdAppStore(Context context) {
        return context.getPackageManager().resolveContentProvider(APP_STORE, 0) != null;
    }

    public static boolean existLdPhoneStore(Context context) {
        return context.getPackageManager().resolveContentProvider(PHONE_STORE, 0) != null;
    }

    public static String getImei(Context context) {
        return query(context, APP_STORE, "imei");
    }

    public static String getOaid(Context context) {
        return query(context, PHONE_STORE, "oaid");
    }

    private static String query(Context context, String authority, String path) {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + authority + "/" + path), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Null when there is no cursor or no row; the cursor is closed on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
