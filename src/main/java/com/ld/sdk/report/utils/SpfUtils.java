/*
 * Static wrappers over one private SharedPreferences file; each setter opens an editor and saves
 * with commit, which writes synchronously before returning. A null context gives null preferences,
 * and the String setters and getters check for that, doing nothing or returning "". Missing keys
 * read as 0, false or "".
 */
package com.ld.sdk.report.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpfUtils {
    public static final String REPORT = "report_cache";


    private static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            return null;
        }
        // A fixed file name in private mode means every method here shares one store, separated
        // only by key.
        return context.getSharedPreferences("device_report_preferences", Context.MODE_PRIVATE);
    }

    public static void setIntValue(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setLongValue(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLongValue(Context context, String key) {
        // A missing key returns 0, the same as a stored 0, so callers cannot tell the two apart.
        return getPreferences(context).getLong(key, 0);
    }

    /**
     * Stores the value exactly as setStringValue does; no transformation happens in this class.
     */
    public static void setSecureStringValue(Context context, String key, String value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setStringValue(Context context, String key, String value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


    public static void setBooleanValue(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    public static Boolean getBooleanValue(Context context, String key) {
        // The primitive read is boxed into a Boolean, and it is false when the key is absent.
        return getPreferences(context).getBoolean(key, false);
    }

    public static int getIntValue(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static String getSecureStringValue(Context context, String key) {
        if (null == getPreferences(context)) {
            return "";
        }
        // A missing key and a stored "" read the same here.
        return getPreferences(context).getString(key, "");
    }

    public static String getStringValue(Context context, String key) {
        if (null == getPreferences(context)) {
            return "";
        }
        return getPreferences(context).getString(key, "");
    }
}
