/*
 * Drives one full game session under Robolectric. GameActivity sets up the SDK and the report
 * module when it is created and forwards resume and pause to both. It chains login, enterGame and
 * pay through their callbacks, so each step starts only after the previous answer. The play test
 * starts a local server and builds the activity. It then fills in and clicks the login screen that
 * login launches, accepts the exit dialog, and prints what the server and the AppLog event list
 * received. idle pumps the main looper between steps, because the account answers are posted
 * there.
 */
package example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.bytedance.applog.AppLog;
import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.LdUserInfo;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.common.util.ResourceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A short game doing the host's part through LdSdkManger and LdReportDataMgr, run under
 * Robolectric against the stand-ins in stubs/: mvn test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The game: init and report start, login, enter game, pay, exit; it prints every answer. */
    public static class GameActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LdInfo info = new LdInfo();
            info.gameId = "1004";
            info.channelId = "1";
            info.sunChannelId = "2";
            info.appSecret = "game-secret";
            // The init answer is posted to the main thread, so this line prints only once idle
            // runs the looper.
            LdSdkManger.getInstance().init(this, info, new InitCallBack() {
                public void callback(int code, String message) {
                    System.out.println("init: " + code + " " + message);
                }
            });
            // Report setup runs right after the init request is queued and does not wait for its
            // answer; both report calls get the application, not the activity.
            LdReportDataMgr report = LdReportDataMgr.getInstance();
            report.initReportSdk(getApplication());
            report.init(getApplication());
            System.out.println("ad serving: " + report.isAdServing() + ", hide vip/coupon/ldbit: "
                    + report.isHideVip() + "/" + report.isHideCoupon() + "/" + report.isHideLdbit());
        }

        @Override
        protected void onResume() {
            super.onResume();
            LdSdkManger.getInstance().onResume(this);
            LdReportDataMgr.getInstance().activityResume(this);
        }

        @Override
        protected void onPause() {
            // The SDK and the report module hear of the pause before super.onPause, the reverse of
            // onResume, where super runs first.
            LdSdkManger.getInstance().onPause(this);
            LdReportDataMgr.getInstance().activityPause(this);
            super.onPause();
        }

        void login() {
            LdSdkManger.getInstance().showLoginView(this, new LoginCallBack() {
                public void callback(int code, String message, LdUserInfo user) {
                    System.out.println("login: " + code + " " + (user == null ? message : user.userName));
                    // LdCall passes a null user unless a session arrived with a code other than 2,
                    // so the game is entered only after a login that went through.
                    if (user != null) enterGame();
                }
            });
        }

        void enterGame() {
            LdGameInfo role = new LdGameInfo();
            role.roleId = "r1";
            role.roleName = "Knight";
            role.serverId = "s1";
            role.serverName = "一区";
            LdSdkManger.getInstance().enterGame(this, role, new EntryCallback() {
                public void callback(int code, String message) {
                    System.out.println("enterGame: " + code + " " + message);
                    // The role report is signed with the same secret given to init. pay is chained
                    // here, so an order is placed only after the server answered enterGame,
                    // whatever its code.
                    LdReportDataMgr.getInstance().onReportRoleInfo("{\"roleName\":\"Knight\",\"serverName\":\"一区\"}", "game-secret");
                    pay();
                }
            });
        }

        void pay() {
            LdPayInfo order = new LdPayInfo();
            order.orderId = "order-1";
            // The amount is a string. showPayment parses it with Double.parseDouble and casts it
            // to int for the purchase report, so "6" is reported as 6.
            order.amount = "6";
            order.productId = "gem60";
            order.productName = "60 gems";
            LdSdkManger.getInstance().showChargeView(this, order, new PayCallback() {
                public void callback(int code, String message, String orderId) {
                    System.out.println("pay: " + code + " " + message + " " + orderId);
                }
            });
        }

        void exit() {
            LdSdkManger.getInstance().showExitView(this, new ExitCallBack() {
                public void callback(int code, String message) {
                    System.out.println("exit: " + code + " " + message);
                }
            });
        }
    }

    @Test
    public void play() throws Exception {
        StubServer server = StubServer.start();
        // setup runs create, start and resume, so the SDK's onResume calls happen before login.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Ten rounds of 50 ms give the init request about half a second to answer.
        idle(10);
        game.login();

        // the player at the login screen: a name and a password, log in, start
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Robolectric records the intent that login passed to startActivity instead of starting
        // it, so the test builds the login screen from that intent.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) view(screen, "login_account_name")).setText("player1");
        ((EditText) view(screen, "login_account_pwd")).setText("pw1");
        // The login request answers on the main looper, so the test idles before the next click.
        view(screen, "login_btn").performClick();
        idle(20);
        // Waiting after this click lets the chained enterGame and then pay requests reach the
        // server and answer.
        view(screen, "account_start_game").performClick();
        idle(20);

        game.exit();
        // The exit dialog cannot be cancelled; its positive button answers the ExitCallBack with
        // code 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(20);

        StringBuilder events = new StringBuilder();
        // Each recorded event is a JSON string, and only its eventType field is kept, joined with
        // spaces. An event without that field makes getString throw.
        for (String event : server.events) events.append(new JSONObject(event).getString("eventType")).append(' ');
        System.out.println("ad SDK stand-in was told: " + AppLog.EVENTS);
        System.out.println("report server received: " + events + "and roles " + server.roles);
        System.out.println("account server saw roles: " + server.entered);
        System.out.println("billing service took orders: " + server.orders);
        server.stop();
    }

    private static android.view.View view(Activity activity, String name) {
        // Resolves the view through the id's resource name at run time, not through a compile-time
        // constant.
        return activity.findViewById(ResourceUtil.getResId(activity, "id", name));
    }

    /** Lets the main thread run while the servers answer. */
    private static void idle(int times) throws InterruptedException {
        // Each round runs the queued main-looper tasks and then sleeps 50 ms, so HTTP threads can
        // answer and their posts run in the next round. idle(20) waits about one second in all.
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
