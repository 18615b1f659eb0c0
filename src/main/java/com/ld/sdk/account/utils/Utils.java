package com.ld.sdk.account.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class Utils {

    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * An Android system property, read through android.os.SystemProperties; "" when it is unset
     * or cannot be read.
     */
    public static String getProperty(Context context, String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
