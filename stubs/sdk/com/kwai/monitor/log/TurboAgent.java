/*
 * Each call only becomes a line in CALLS and logcat, with activities given by simple class name;
 * init also keeps its config.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Kuaishou's ad monitor SDK (not on Maven Central): it keeps the config and each
 * call in CALLS, logs them, and sends nothing anywhere.
 */
public class TurboAgent {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());
    public static TurboConfig config;

    private static void record(String call) {
        CALLS.add(call);
        Log.d("TurboAgent", call);
    }

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        record("init " + turboConfig.appId + " " + turboConfig.appChannel);
    }

    public static void onRegister() {
        record("onRegister");
    }

    public static void onPay(double amount) {
        record("onPay " + amount);
    }

    public static void onOrderPayed(double amount) {
        record("onOrderPayed " + amount);
    }

    public static void onGameCreateRole(String roleName) {
        record("onGameCreateRole " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        record("onGameUpgradeRole " + level);
    }

    public static void onPageResume(Activity activity) {
        record("onPageResume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        record("onPagePause " + activity.getClass().getSimpleName());
    }
}
