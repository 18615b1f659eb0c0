/*
 * Each call only becomes a line in CALLS and logcat; contexts and the permission arrays are
 * dropped.
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Baidu's ad action SDK (not on Maven Central): it keeps each call in CALLS and logs
 * it; it sends nothing anywhere.
 */
public class BaiduAction {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        CALLS.add(call);
        Log.d("BaiduAction", call);
    }

    public static void init(Context context, long appId, String appSecret) {
        record("init " + appId + " " + appSecret);
    }

    public static void setPrintLog(boolean printLog) {
        record("setPrintLog " + printLog);
    }

    public static void setActivateInterval(Context context, int days) {
        record("setActivateInterval " + days);
    }

    public static void setPrivacyStatus(int status) {
        record("setPrivacyStatus " + status);
    }

    public static void setOaid(String oaid) {
        record("setOaid " + oaid);
    }

    public static void logAction(String action, JSONObject params) {
        record("logAction " + action + " " + params);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult " + requestCode);
    }

    public static void disenableMiit(boolean disable) {
        record("disenableMiit " + disable);
    }
}
