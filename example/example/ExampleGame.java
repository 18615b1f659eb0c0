package example;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.account.AccountApiImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A short game doing the host's part, run under Robolectric against the stand-ins in stubs/:
 * mvn test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        LdInfo info = new LdInfo();
        info.gameId = "1004";
        info.channelId = "1";
        info.sunChannelId = "2";
        info.appSecret = "game-secret";
        AccountApiImpl.getInstance().init(app, info, null);

        LdReportDataMgr report = LdReportDataMgr.getInstance();
        report.initReportSdk(app);
        report.init(app);
        System.out.println("ad serving: " + report.isAdServing() + ", hide vip/coupon/ldbit: "
                + report.isHideVip() + "/" + report.isHideCoupon() + "/" + report.isHideLdbit());
        waitFor(server, "ACTIVE", 0);

        report.activityResume(game);
        report.setRegister("player1", true, "账号注册");
        report.onLogin();
        report.setPurchase("order-1", "alipay", "60 gems", "gem", true, 6);
        report.onReportRoleInfo("{\"roleName\":\"Hero\",\"serverName\":\"s1\"}", info.appSecret);
        report.activityPause(game);
        waitFor(server, "RECHARGE", 1);

        System.out.println("ad SDK stand-in was told:");
        for (String event : AppLog.EVENTS) System.out.println("  " + event);
        System.out.println("report server received:");
        for (String event : server.events) System.out.println("  event " + event);
        for (String role : server.roles) System.out.println("  role " + role);
        server.stop();
    }

    private static void waitFor(StubServer server, String event, int roles) throws InterruptedException {
        for (int i = 0; i < 400 && (!server.events.toString().contains("\"eventType\":\"" + event + "\"")
                || server.roles.size() < roles); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
