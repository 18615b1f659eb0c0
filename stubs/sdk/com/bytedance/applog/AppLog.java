package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the ByteDance AppLog SDK (not on Maven Central): it keeps the config and each
 * event in EVENTS, logs them, and sends nothing anywhere. The device id is made at init.
 */
public class AppLog {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    public static InitConfig config;
    private static String did;

    private static void record(String event) {
        EVENTS.add(event);
        Log.d("AppLog", event);
        if (config != null && config.logger != null) {
            config.logger.log(event, null);
        }
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        did = UUID.randomUUID().toString();
        record("init " + initConfig.appId + " " + initConfig.channel);
    }

    public static void onEventV3(String event, JSONObject params) {
        record(event + " " + params);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getSimpleName());
    }

    /**
     * Null before init.
     */
    public static String getDid() {
        return did;
    }
}
