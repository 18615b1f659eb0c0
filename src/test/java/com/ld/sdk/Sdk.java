/*
 * fresh() nulls the SDK's singletons, empties the ad stubs' recorded calls, starts a StubServer
 * and initialises AccountApiImpl with fixed ids. The view helpers find widgets by resource name
 * through ResourceUtil and act on them under Robolectric's main looper. await polls a condition
 * while draining that looper, and sign computes an MD5 signature over a field map.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.common.util.ResourceUtil;
import com.google.gson.Gson;
import com.ld.sdk.report.DataReport;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import stubs.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a fresh SDK against a new stub server, and a user's hands on the views.
 */
class Sdk {

    /** Forgets the SDK's singletons and the stand-ins' records, starts a server, sets the ids. */
    static StubServer fresh() throws Exception {
        // Nulling the static instance field of each listed class drops state left by an earlier
        // test; a class without that field makes getDeclaredField throw NoSuchFieldException.
        for (Class<?> c : new Class<?>[]{LdSdkManger.class, LdReportDataMgr.class, DataReport.class, AccountApiImpl.class, LdCall.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // These recorders are static lists, so without clearing them a test would also see the
        // calls made by earlier tests.
        AppLog.EVENTS.clear();
        BaiduAction.CALLS.clear();
        TurboAgent.CALLS.clear();
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LdInfo info = new LdInfo();
        info.gameId = "1004";
        info.channelId = "1";
        info.sunChannelId = "2";
        info.appSecret = "secret";
        // init comes after StubServer.start, which has already set the ld.*.url system properties.
        AccountApiImpl.getInstance().init(app, info, null);
        return server;
    }

    /** Starts the report module as a game does. */
    static void startReports() {
        Application app = RuntimeEnvironment.getApplication();
        LdReportDataMgr.getInstance().initReportSdk(app);
        LdReportDataMgr.getInstance().init(app);
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Checks up to 400 times, 25 ms apart (about ten seconds), idling the main looper before
        // each sleep so that posted callbacks can make done true.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    static View view(Activity activity, String name) {
        return activity.findViewById(ResourceUtil.getResId(activity, "id", name));
    }

    static void type(Activity activity, String name, String text) {
        ((EditText) view(activity, name)).setText(text);
    }

    static void click(Activity activity, String name) {
        view(activity, name).performClick();
        // Idling runs the work the click posted to the main looper before this helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void passwordLogin(Activity login, String name, String password) {
        type(login, "login_account_name", name);
        type(login, "login_account_pwd", password);
        click(login, "login_btn");
    }

    /** The uppercase MD5 sign of the fields (less sign) with the secret under appkey. */
    static String sign(Map<String, String> fields, String secret) throws Exception {
        // The TreeMap orders keys, so for example {b:1, sign:x} with secret s hashes the JSON
        // {"appkey":"s","b":"1"}.
        TreeMap<String, String> signed = new TreeMap<>(fields);
        signed.remove("sign");
        signed.put("appkey", secret);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(new Gson().toJson(signed).getBytes());
        // %032X left-pads with zeros to 32 uppercase hex digits when the digest starts with zero
        // bytes.
        return String.format("%032X", new BigInteger(1, md5));
    }
}
