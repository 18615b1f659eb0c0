/*
 * Drives LdSdkManger through its public calls, as a game would, against the server from Sdk.fresh,
 * with a Robolectric activity as the game. setUp calls init with game 2002, channel 3, sub channel
 * 4 and a secret, then waits for that first answer, so every test starts initialised with one
 * entry in results. A single Callbacks object implements all the callback interfaces and writes
 * each answer to results as a string; tests poll with awaitResults and compare the list. Login
 * screens are reached by taking the intent the game started and building it into a LoginActivity.
 * logIn performs a whole password login and then clears results.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bytedance.applog.AppLog;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.StubServer;

import static com.ld.sdk.Sdk.await;
import static com.ld.sdk.Sdk.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LdSdkManger as a game calls it, on FallbackSdkImpl, against the stub servers.
 */
@RunWith(RobolectricTestRunner.class)
public class LdSdkMangerTest {

    private StubServer server;
    private Activity game;
    private LdSdkManger sdk;
    private final List<String> results = new ArrayList<>();

    /** Every callback's answer lands in results as "code message". */
    private final Callbacks callbacks = new Callbacks();

    /**
     * Each of the three overloads serves one callback shape. The plain one records code and
     * message. The user-info one records the user name in place of the message, or the message
     * when there is no user. The order one appends the order id.
     */
    class Callbacks implements InitCallBack, LoginCallBack, EntryCallback, ExitCallBack, PayCallback,
            UserEmpowerCallback, VerifyIdCardListener {
        public void callback(int code, String message) {
            results.add(code + " " + message);
        }

        public void callback(int code, String message, LdUserInfo userInfo) {
            results.add(code + " " + (userInfo == null ? message : userInfo.userName));
        }

        public void callback(int code, String message, String orderId) {
            results.add(code + " " + message + " " + orderId);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Sdk.fresh();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = LdSdkManger.getInstance();
        LdInfo info = new LdInfo();
        // The ids are given as strings. gameId 2002 later appears in reports as the number 2002
        // and in orders as appId "2002".
        info.gameId = "2002";
        info.channelId = "3";
        info.sunChannelId = "4";
        info.appSecret = "game-secret";
        sdk.init(game, info, callbacks);
        // init answers once, as "1000 ok"; the first test checks that entry.
        awaitResults(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns once at least count answers are in, so an extra answer cannot make the wait hang.
     */
    private void awaitResults(final int count) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return results.size() >= count;
            }
        });
    }

    private LoginActivity openedScreen() {
        // Takes the next intent the game started, checks that it targets LoginActivity, and only
        // then builds the screen from it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Idles the main looper so the screen's posted setup work has run before the test touches
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Logs in through the login screen as a player does, and clears the results. */
    private void logIn(String name) throws Exception {
        sdk.showLoginView(game, callbacks);
        LoginActivity screen = openedScreen();
        Sdk.passwordLogin(screen, name, "pw");
        // Every caller has exactly one earlier answer in results, so a count of 2 means the login
        // has answered.
        awaitResults(2);
        // Starting the game closes the account screen, and clearing results lets each test count
        // its own answers from zero.
        click(screen, "account_start_game");
        results.clear();
    }

    @Test
    public void initThenLoginSilentLoginAndReLogin() throws Exception {
        // init answered once, with code 1000, and no user is logged in yet.
        assertEquals("[1000 ok]", results.toString());
        assertTrue(sdk.isInit());
        assertEquals("game-secret", sdk.getAppSecret());
        assertFalse(sdk.isLogin());
        assertNull(sdk.getUserInfo());
        // the report module reports with the ids init was given
        Sdk.startReports();
        // The report module, started after init, reports with init's gameId 2002.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return server.events.toString().contains("\"gameId\":2002");
            }
        });
        results.clear();

        // silent without a saved account opens the screen
        sdk.silentLogin(game, callbacks);
        // The first silentLogin finds no saved account, so it opens the login screen.
        LoginActivity screen = openedScreen();
        Sdk.passwordLogin(screen, "hero", "pw");
        awaitResults(1);
        assertEquals("[1000 hero]", results.toString());
        assertTrue(sdk.isLogin());
        assertEquals("hero", sdk.getUserInfo().userName);

        // with a saved account it logs in without one
        results.clear();
        // The account saved by the login above lets silentLogin answer "1000 hero" without opening
        // any screen.
        sdk.silentLogin(game, callbacks);
        awaitResults(1);
        assertEquals("[1000 hero]", results.toString());
        assertNull(shadowOf(game).getNextStartedActivity());

        // showReLoginView logs out at once and opens the login screen again.
        sdk.showReLoginView(game, callbacks);
        assertFalse(sdk.isLogin());
        assertTrue(openedScreen().findViewById(android.R.id.content) != null);
    }

    @Test
    public void paymentsAreSignedAnsweredAndReported() throws Exception {
        Sdk.startReports();
        logIn("payer");
        LdPayInfo pay = new LdPayInfo();
        pay.orderId = "order-1";
        pay.amount = "6";
        pay.productId = "gem60";
        pay.productName = "60 gems";
        sdk.showChargeView(game, pay, callbacks);
        awaitResults(1);
        // The server has not marked order-1 paid, so the charge answers 2001 with the order id.
        assertEquals("[2001 未支付 order-1]", results.toString());
        Map<String, String> order = server.orders.get(0);
        assertEquals("payer", order.get("userId"));
        assertEquals("2002", order.get("appId"));
        // The order reaches the server with the logged-in user as userId and the game id as appId.
        // Its sign must match what Sdk.sign gives for the same fields and the game secret.
        assertEquals(Sdk.sign(order, "game-secret"), order.get("sign"));
        // An unpaid charge still reaches AppLog, with payment_channel ld_pay, currency ¥ and
        // is_success false, and then reaches the server as RECHARGE.
        assertTrue(AppLog.EVENTS.toString().contains("\"content_id\":\"order-1\",\"content_num\":1,\"payment_channel\":\"ld_pay\",\"currency\":\"¥\",\"is_success\":false"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return server.events.toString().contains("\"cpOrderId\":\"order-1\"");
            }
        });

        // Once order-2 is marked paid, showLdPayment answers 1000 with that order id and reports
        // it to AppLog.
        server.paidOrders.add("order-2");
        LdSdkManger.showLdPayment(game, "order-2", "payer", "30", "300 gems", "game-secret", "2002", pay, callbacks);
        awaitResults(2);
        assertEquals("1000 支付成功 order-2", results.get(1));
        assertTrue(AppLog.EVENTS.toString().contains("\"content_id\":\"order-2\""));
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitDialogAnswersBothWays() {
        results.clear();
        sdk.showExitView(game, callbacks);
        // The negative button answers 0 and the positive one answers 1, each with its own message.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        sdk.showExitView(game, callbacks);
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("[0 取消, 1 退出游戏]", results.toString());
    }

    /**
     * Looks for the float button, by its text, among the direct children of the activity's content
     * view; returns null once the button is gone.
     */
    private View floatButton() {
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals("账号")) return child;
        }
        return null;
    }

    @Test
    public void floatButtonShowsWhileResumedAndOpensTheAccountScreen() throws Exception {
        // onResume adds the float button. Before login it opens the login screen with type
        // TYPE_LOGIN; after login it opens the account screen for that user.
        sdk.onResume(game);
        floatButton().performClick();
        assertEquals(LoginActivity.TYPE_LOGIN, shadowOf(game).getNextStartedActivity().getIntExtra("type", -1));
        logIn("floater");
        floatButton().performClick();
        LoginActivity account = openedScreen();
        assertEquals("账号：floater", ((android.widget.TextView) Sdk.view(account, "login_account_username")).getText().toString());
        // onPause removes the float button from the content view.
        sdk.onPause(game);
        assertNull(floatButton());
    }

    @Test
    public void enterGameSendsTheRoleOnceLoggedIn() throws Exception {
        LdGameInfo role = new LdGameInfo();
        role.roleId = "r1";
        role.roleName = "Knight";
        role.serverId = "s9";
        results.clear();
        sdk.enterGame(game, role, callbacks);
        awaitResults(1);
        // Before login, enterGame answers 1001 and sends nothing to the server.
        assertEquals("1001 请先登录", results.get(0));

        logIn("knight");
        sdk.enterGame(game, role, callbacks);
        awaitResults(1);
        assertEquals("[1000 进入游戏]", results.toString());
        // Once logged in, the role reaches the server with the game id that init was given.
        assertEquals("Knight", server.entered.get(0).get("roleName"));
        assertEquals("2002", server.entered.get(0).get("gameId"));
    }

    /**
     * The dialog's view is a LinearLayout holding the name field first and the id-number field
     * second.
     */
    private void fillVerifyDialog(String name, String idCard, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(idCard);
        press(dialog, button);
    }

    @Test
    public void realNameDialogsSendNameAndIdNumber() throws Exception {
        logIn("citizen");
        sdk.verifyIdCard(callbacks);
        // A malformed id number such as 1234 answers 1004.
        fillVerifyDialog("张三", "1234", AlertDialog.BUTTON_POSITIVE);
        awaitResults(1);
        assertEquals("1004 姓名或身份证号码有误", results.get(0));

        // The true overload builds a dialog the player cannot cancel; its negative button answers
        // 0 with the exit message.
        sdk.verifyIdCard(true, callbacks);
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        fillVerifyDialog("", "", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("0 退出游戏", results.get(1));

        sdk.verifyIdCard(game, false, callbacks);
        // A well-formed 18-character id number answers 1000.
        fillVerifyDialog("张三", "11010119900307123X", AlertDialog.BUTTON_POSITIVE);
        awaitResults(3);
        assertEquals("1000 认证成功", results.get(2));

        // closeDialog dismisses the verify dialog that is open.
        sdk.verifyIdCard(callbacks);
        sdk.closeDialog();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void bindPhoneFromSettingsOpensTheBindScreen() throws Exception {
        logIn("binder");
        // showBingPhone needs no activity argument; it opens the bind screen from the game, and
        // pressing back there finishes it.
        sdk.showBingPhone();
        LoginActivity bind = openedScreen();
        click(bind, "account_back");
        assertTrue(bind.isFinishing());
    }

    @Test
    public void checkUserEmpowerNamesWhatIsMissing() {
        results.clear();
        // The permissions come as one comma-separated string. When all are granted it answers
        // 1000; otherwise it answers 1001 with the missing permission, CAMERA here, as the
        // message.
        sdk.checkUserEmpower(game, "android.permission.INTERNET", callbacks);
        sdk.checkUserEmpower(game, "android.permission.INTERNET,android.permission.CAMERA", callbacks);
        assertEquals("[1000 已授权, 1001 android.permission.CAMERA]", results.toString());
    }

    @Test
    public void jumpPageOpensTheUrl() {
        sdk.jumpPage(game, "https://example.com/help", 1);
        // The page is started through the application, so its shadow records the intent with the
        // URL as data.
        assertEquals("https://example.com/help", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void releaseRemovesTheSdksViewsAndInitStartsAfresh() throws Exception {
        sdk.onResume(game);
        sdk.showExitView(game, callbacks);
        // DoRelease removes the float button, dismisses the exit dialog and clears the init state
        // and secret.
        sdk.DoRelease(game);
        assertNull(floatButton());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(sdk.isInit());
        assertEquals("", sdk.getAppSecret());

        LdInfo info = new LdInfo();
        info.gameId = "2003";
        info.appSecret = "other";
        // A second init after release works again; its answer is the second entry in results,
        // after the first init's.
        sdk.init(game, info, callbacks);
        awaitResults(2);
        assertTrue(sdk.isInit());
        assertEquals("other", sdk.getAppSecret());
    }
}
