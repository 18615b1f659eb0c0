/*
 * Tests LdReportDataMgr under Robolectric, started the way a game starts it. Each test gets the
 * server from Sdk.fresh and may pack a JSON config into a temporary APK before it calls
 * Sdk.startReports. Which ad SDK records calls depends on the config's channel: none given means
 * AppLog, 101000000 means TurboAgent, 102000000 means BaiduAction, and 109000000 means none of
 * them. The tests check the hide flags, the ACTIVE, REGISTER, LOGIN and RECHARGE events, and that
 * unsent events wait in the report_cache preference and are retried. The last tests check
 * role-info signing and what happens when init runs without initReportSdk. A test must call start
 * before awaitEvent, because only start triggers the reports.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report jobs, started as a game starts them: account ids, then initReportSdk and init.
 */
@RunWith(RobolectricTestRunner.class)
public class LdReportDataMgrTest {

    /**
     * Receives the reported events, role bodies and failure settings; its lists are read under
     * their own locks.
     */
    private StubServer server;
    private Application app;
    private LdReportDataMgr mgr;

    @Before
    public void setUp() throws Exception {
        // Sdk.fresh supplies the server each test talks to, and tearDown stops it after each test.
        server = Sdk.fresh();
        mgr = LdReportDataMgr.getInstance();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts reporting as a game does, with the config packed in the APK when one is given. */
    private void start(String apkConfig) throws Exception {
        // A null config keeps the built-in one, which gives channel 103000000, sub channel
        // 103000001 and game 1004.
        if (apkConfig != null) {
            File apk = File.createTempFile("game", ".apk");
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
            // The config is written as UTF-8 JSON into this entry of a zip, and the temp file
            // stands as the app's APK.
            zip.putNextEntry(new ZipEntry("META-INF/ld_config_info"));
            zip.write(apkConfig.getBytes("UTF-8"));
            zip.close();
            // sourceDir must point at the temp file before startReports, so the report module
            // reads this file as the app's own APK.
            app.getApplicationInfo().sourceDir = apk.getPath();
        }
        Sdk.startReports();
        // Idling the main looper runs whatever startReports posted to the main thread before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first event of this type that the server received. */
    private JSONObject awaitEvent(final String type) throws Exception {
        // The one-slot array lets the anonymous Callable hand the matched event out, since it may
        // only capture final locals.
        final JSONObject[] found = new JSONObject[1];
        Sdk.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // server.events is read under its lock so the scan never runs while a new event is
                // being appended.
                synchronized (server.events) {
                    for (String e : server.events) {
                        if (new JSONObject(e).optString("eventType").equals(type)) {
                            found[0] = new JSONObject(e);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /**
     * Returns true when any recorded call starts with the prefix, such as "init ks1 101000000". It
     * locks the list during the scan, as awaitEvent does for server.events.
     */
    private static boolean has(List<String> calls, String prefix) {
        synchronized (calls) {
            for (String call : calls) {
                if (call.startsWith(prefix)) return true;
            }
        }
        return false;
    }

    @Test
    public void builtInConfigStartsTheToutiaoSdkAndReportsActive() throws Exception {
        start(null);
        JSONObject active = awaitEvent("ACTIVE");
        assertEquals("ACTIVE", active.getString("eventType"));
        // The channel ids are numbers in the event, and pchannelId carries the sub channel.
        assertEquals(103000000, active.getInt("channelId"));
        assertEquals(103000001, active.getInt("pchannelId"));
        assertEquals(1004, active.getInt("gameId"));
        // The event's top-level oaid is also sent as extDeviceInfo.deviceId.
        assertEquals(active.getString("oaid"), active.getJSONObject("extDeviceInfo").getString("deviceId"));
        // By NetWorkUtil, MOBILE means the active network is connected but is not Wi-Fi.
        assertEquals("MOBILE", active.getJSONObject("extDeviceInfo").getString("netWorkStatus"));
        // The built-in config starts AppLog with its app id and channel 103000000.
        assertTrue(has(AppLog.EVENTS, "init YOUR_APP_ID 103000000"));
        assertTrue(mgr.isAdServing());
        // With the built-in config, all three hide flags are on.
        assertTrue(mgr.isHideVip() && mgr.isHideCoupon() && mgr.isHideLdbit());
    }

    @Test
    public void apkConfigPicksKuaishouAndItsFlags() throws Exception {
        // The flags work in reverse: isVip 1 and isLdbit 1 turn their hide flags off, while
        // isCoupon 0 leaves coupons hidden.
        start("{\"channelId\":\"101000000\",\"sunChannelId\":\"101000002\",\"gameId\":\"77\",\"appId\":\"ks1\","
                + "\"appKey\":\"kskey\",\"isVip\":1,\"isCoupon\":0,\"isLdbit\":1}");
        JSONObject active = awaitEvent("ACTIVE");
        // The config's gameId of 77 reaches the event as appId.
        assertEquals(77, active.getInt("appId"));
        assertEquals(101000002, active.getInt("pchannelId"));
        assertTrue(has(TurboAgent.CALLS, "init ks1 101000000"));
        assertFalse(mgr.isHideVip());
        assertTrue(mgr.isHideCoupon());
        assertFalse(mgr.isHideLdbit());

        // A registration, then a purchase of 30, reach TurboAgent as onRegister, onPay and
        // onOrderPayed, with the amount printed as a double: 30.0.
        mgr.setRegister("u1", true, "账号注册");
        mgr.setPurchase("order-9", "alipay", "gems", "coin", true, 30);
        awaitEvent("RECHARGE");
        assertTrue(has(TurboAgent.CALLS, "onRegister"));
        assertTrue(has(TurboAgent.CALLS, "onPay 30.0"));
        assertTrue(has(TurboAgent.CALLS, "onOrderPayed 30.0"));
    }

    @Test
    public void baiduStartsBeforeOaidAndTakesPermissionResults() throws Exception {
        start("{\"channelId\":\"102000000\",\"sunChannelId\":\"102000001\",\"appId\":\"123\",\"appKey\":\"bdkey\"}");
        awaitEvent("ACTIVE");
        // From the Baidu config, BaiduAction gets disenableMiit, an init with appId 123 and appKey
        // bdkey, and an oaid.
        assertTrue(has(BaiduAction.CALLS, "disenableMiit true"));
        assertTrue(has(BaiduAction.CALLS, "init 123 bdkey"));
        assertTrue(has(BaiduAction.CALLS, "setOaid "));
        // startReport hands the phone-state result on; the privacy status is raised after it
        List<String> calls = BaiduAction.CALLS;
        assertEquals("setPrivacyStatus 1", calls.get(calls.size() - 1));
        assertEquals("onRequestPermissionsResult 1024", calls.get(calls.size() - 2));

        // Clearing the list makes the next check see only what the game's own permission result
        // produced.
        BaiduAction.CALLS.clear();
        // The game's request code, 7 here, is handed to BaiduAction unchanged.
        mgr.onRequestPermissionsResult(app, 7, new String[]{"p"}, new int[]{0});
        assertTrue(has(BaiduAction.CALLS, "onRequestPermissionsResult 7"));
    }

    @Test
    public void unknownChannelReportsActiveWithoutAnAdSdk() throws Exception {
        // A channel with no matching ad SDK still sends ACTIVE, while AppLog, TurboAgent and
        // BaiduAction record nothing.
        start("{\"channelId\":\"109000000\",\"sunChannelId\":\"109000001\"}");
        awaitEvent("ACTIVE");
        assertTrue(AppLog.EVENTS.isEmpty() && TurboAgent.CALLS.isEmpty() && BaiduAction.CALLS.isEmpty());
    }

    @Test
    public void aConfigWithoutASubChannelStillReportsActive() throws Exception {
        start("{\"channelId\":\"101000000\",\"appId\":\"ks1\",\"appKey\":\"kskey\"}");
        // When the config has no sunChannelId, the event's pchannelId is -1.
        assertEquals(-1, awaitEvent("ACTIVE").getInt("pchannelId"));
    }

    @Test
    public void eventsReachTheAdSdkAndTheServer() throws Exception {
        start(null);
        awaitEvent("ACTIVE");
        // A fully set-up activity for the lifecycle calls; AppLog records them by class name, here
        // Activity.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        mgr.activityResume(game);
        mgr.activityPause(game);
        mgr.setRegister("u1", true, "手机注册");
        mgr.onLogin();
        mgr.setPurchase("order-1", "wxpay", "60 gems", "gem", true, 6);

        assertTrue(has(AppLog.EVENTS, "onResume Activity"));
        assertTrue(has(AppLog.EVENTS, "onPause Activity"));
        // The register event carries the method string and is_success as JSON params.
        assertTrue(has(AppLog.EVENTS, "register {\"method\":\"手机注册\",\"is_success\":true}"));
        // The purchase is the last AppLog call; removing the "purchase " prefix leaves its JSON.
        // For setPurchase("order-1", "wxpay", "60 gems", "gem", ...), the order id becomes
        // content_id, the pay way payment_channel, the name content_name and the type
        // content_type.
        JSONObject purchase = new JSONObject(AppLog.EVENTS.get(AppLog.EVENTS.size() - 1).substring("purchase ".length()));
        assertEquals("gem", purchase.getString("content_type"));
        assertEquals("60 gems", purchase.getString("content_name"));
        assertEquals("order-1", purchase.getString("content_id"));
        assertEquals("wxpay", purchase.getString("payment_channel"));

        awaitEvent("REGISTER");
        awaitEvent("LOGIN");
        JSONObject recharge = awaitEvent("RECHARGE");
        assertEquals("order-1", recharge.getString("cpOrderId"));
        assertEquals(6, recharge.getInt("amount"));

        // an account is handed to the ad SDK once, but the server hears each registration
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        mgr.setRegister("u1", true, "手机注册");
        // The wait ends when report_cache is empty, meaning the queue was sent. The default x
        // keeps a missing key from ending the wait early.
        Sdk.await(new Callable<Boolean>() {
            public Boolean call() {
                return app.getSharedPreferences("device_report_preferences", 0).getString("report_cache", "x").isEmpty();
            }
        });
        // u1 was already handed to AppLog, so it still holds exactly one register call.
        assertEquals(1, registers(AppLog.EVENTS, "register ").size());
        // each queued event reaches the server once
        for (String type : new String[]{"ACTIVE", "REGISTER", "LOGIN", "RECHARGE"}) {
            // REGISTER arrived twice, once for each call for u1; every other type arrived once, so
            // no queued event was sent twice.
            assertEquals(type, type.equals("REGISTER") ? 2 : 1, registers(server.events, "\"eventType\":\"" + type + "\"").size());
        }
        // a failed registration reaches the ad SDK as failed
        mgr.setRegister("u2", false, "账号注册");
        assertTrue(has(AppLog.EVENTS, "register {\"method\":\"账号注册\",\"is_success\":false}"));
    }

    private static List<String> registers(List<String> all, String part) {
        List<String> found = new ArrayList<>();
        synchronized (all) {
            for (String e : all) if (e.contains(part)) found.add(e);
        }
        return found;
    }

    @Test
    public void eventsStayQueuedUntilTheServerConfirmsThem() throws Exception {
        // one left unsent by an earlier run
        app.getSharedPreferences("device_report_preferences", 0).edit()
                .putString("report_cache", "{\"eventType\":\"LOGIN\"}_BzReportCache_").commit();
        // failEvents of 3 makes the first sends fail, so after half a second the server has
        // recorded nothing.
        server.failEvents = 3;
        start(null);
        Thread.sleep(500);
        assertTrue(server.events.isEmpty());
        String cache = app.getSharedPreferences("device_report_preferences", 0).getString("report_cache", "");
        // Queued events are kept in report_cache joined by _BzReportCache_. The entry seeded as
        // left over stays first, and the new ACTIVE follows it after the separator.
        assertTrue(cache.startsWith("{\"eventType\":\"LOGIN\"}_BzReportCache_{"));
        assertTrue(cache.contains("ACTIVE"));

        // Moving the main looper on five seconds lets the retry run; both events then arrive and
        // the cache empties.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        awaitEvent("LOGIN");
        awaitEvent("ACTIVE");
        Sdk.await(new Callable<Boolean>() {
            public Boolean call() {
                return app.getSharedPreferences("device_report_preferences", 0).getString("report_cache", "x").isEmpty();
            }
        });
    }

    @Test
    public void roleInfoIsSignedWithTheSecret() throws Exception {
        start(null);
        // The role JSON mixes a number (roleLevel 12) and an empty field, and the secret s3cret
        // signs the body.
        mgr.onReportRoleInfo("{\"roleName\":\"Hero\",\"serverName\":\"s1\",\"roleLevel\":12,\"empty\":\"\"}", "s3cret");
        Sdk.await(new Callable<Boolean>() {
            public Boolean call() {
                return !server.roles.isEmpty();
            }
        });
        JSONObject body = new JSONObject(server.roles.get(0));
        assertEquals("Hero", body.getString("roleName"));
        // The number 12 is sent as the string "12"; gameid and p_channel_id come from the built-in
        // config.
        assertEquals("12", body.getString("roleLevel"));
        assertEquals("1004", body.getString("gameid"));
        assertEquals("103000000", body.getString("p_channel_id"));
        // Empty fields are dropped from the body, and appkey is never sent.
        assertFalse(body.has("empty"));
        assertFalse(body.has("appkey"));
        Map<String, String> fields = new HashMap<>();
        for (Iterator<String> it = body.keys(); it.hasNext(); ) {
            String key = it.next();
            fields.put(key, body.getString(key));
        }
        // The sign the server received must equal what Sdk.sign gives for the received fields and
        // the same secret.
        assertEquals(Sdk.sign(fields, "s3cret"), fields.get("sign"));
    }

    @Test
    public void withoutInitReportSdkNothingIsServed() {
        // Calling init alone, without initReportSdk, leaves ad serving off and all three hide
        // flags false.
        mgr.init(app);
        assertFalse(mgr.isAdServing());
        assertFalse(mgr.isHideVip() || mgr.isHideCoupon() || mgr.isHideLdbit());
    }
}
