/*
 * Drives LoginActivity the way a player does. launch sets a LoginCallBack on LdCall that records
 * answers, calls LoginActivity.launch from a Robolectric game activity, and builds the next
 * started intent into the screen. The Sdk helpers type into views, click them and find them by
 * resource name. Tests wait on a view being shown, on a toast's text or on results. The server
 * from Sdk.fresh keeps the code it issued for each phone in codes, and its loginCode field sets
 * the code a login answers with. That field covers the forced phone-bind path (3004 and 3005), the
 * pass-through code 2 and, once the server is stopped, the network error.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.ui.dialog.NoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.StubServer;

import static com.ld.sdk.Sdk.await;
import static com.ld.sdk.Sdk.click;
import static com.ld.sdk.Sdk.passwordLogin;
import static com.ld.sdk.Sdk.type;
import static com.ld.sdk.Sdk.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screens, used as a player uses them: LoginActivity.launch, typing and pressing.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;
    private Application app;
    private Activity game;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Sdk.fresh();
        app = RuntimeEnvironment.getApplication();
        // Reports start before any screen opens; this turns ad serving on, which the tab order
        // checked below depends on.
        Sdk.startReports();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen that the last launch from this activity opened. */
    private LoginActivity opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Builds the next intent started from the given activity into a LoginActivity, then idles
        // the looper so its setup work has run.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen for a new login, as the game does. */
    private LoginActivity launch(int type) {
        results.clear();
        // Login answers reach the test through LdCall's callback, recorded with the user name on
        // success and the message otherwise.
        LdCall.getInstance().setLoginCallBack(new LoginCallBack() {
            @Override
            public void callback(int code, String message, LdUserInfo userInfo) {
                results.add(code + " " + (userInfo == null ? message : userInfo.userName));
            }
        });
        LoginActivity.launch(game, type);
        return opened(game);
    }

    private static Callable<Boolean> shows(final Activity activity, final String name) {
        return new Callable<Boolean>() {
            public Boolean call() {
                View v = view(activity, name);
                // isShown also requires every parent to be visible, so a view on a hidden page or
                // form does not count as shown.
                return v != null && v.isShown();
            }
        };
    }

    private static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    @Test
    public void passwordLoginRegistersThenLogsInAndRefusesAWrongPassword() throws Exception {
        LoginActivity login = launch(LoginActivity.TYPE_LOGIN);
        passwordLogin(login, "player1", "pw1");
        await(shows(login, "account_start_game"));
        // A new name registers; the account screen shows the name and the password in clear, and
        // starting the game finishes the screen with 1000.
        assertEquals("账号：player1", text(login, "login_account_username"));
        assertEquals("密码：pw1", text(login, "login_account_password"));
        assertEquals("登录游戏", text(login, "account_start_game"));
        click(login, "account_start_game");
        assertTrue(login.isFinishing());
        assertEquals("[1000 player1]", results.toString());

        login = launch(LoginActivity.TYPE_LOGIN);
        // The saved account prefills the name field on the next launch.
        assertEquals("player1", text(login, "login_account_name"));
        type(login, "login_account_pwd", "wrong");
        click(login, "login_btn");
        // The login button is disabled while the request runs; once it is enabled again the answer
        // is in, and the wrong password shows the server's toast.
        final Button button = (Button) view(login, "login_btn");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return button.isEnabled();
            }
        });
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        passwordLogin(login, "player1", "pw1");
        await(shows(login, "account_start_game"));
        // Logging in to an existing account masks the password as *** and gives the start button a
        // different label.
        assertEquals("密码：***", text(login, "login_account_password"));
        assertEquals("继续游戏", text(login, "account_start_game"));
    }

    /** Presses get-code and waits for the answer: the button counts down. */
    private void getCode(LoginActivity login, String button, String phone) throws Exception {
        // Captured before the click so the wait can watch the button's enabled state.
        final View getCode = view(login, button);
        click(login, button);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !getCode.isEnabled();
            }
        });
        // The server keeps the issued code under the phone number, and the tests type that code
        // back.
        assertTrue(server.codes.containsKey(phone));
    }

    @Test
    public void codeLoginCountsDownAndRegistersANewPhone() throws Exception {
        LoginActivity login = launch(LoginActivity.TYPE_LOGIN);
        click(login, "phone_login_layout");
        type(login, "login_phone", "13800000001");
        getCode(login, "login_get_code", "13800000001");
        TextView getCode = (TextView) view(login, "login_get_code");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(getCode.isEnabled());
        // The countdown starts at 60s; after 61 seconds of looper time the button is enabled again
        // with its original label.
        assertEquals("60s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        type(login, "login_code", server.codes.get("13800000001"));
        click(login, "login_code_btn");
        await(shows(login, "account_start_game"));
        assertEquals("[1000 13800000001]", results.toString());
        // A phone registered by code is given an eight-digit password, shown on the account
        // screen.
        assertTrue(text(login, "login_account_password").matches("密码：\\d{8}"));
    }

    @Test
    public void tabsSwitchPagesAndStyles() throws Exception {
        LoginActivity login = launch(LoginActivity.TYPE_LOGIN);
        // ads serving and no saved account: the code page comes first
        assertEquals("验证码登录", text(login, "pwd_login_tv"));
        // The phone field of the code page sits inside the pager's first child view.
        ViewPager pager = (ViewPager) view(login, "view_pager");
        assertTrue(pager.getChildAt(0).findViewById(view(login, "login_phone").getId()) != null);

        click(login, "phone_login_layout");
        // Tapping the phone tab moves to page 1, draws its label opaque black and the other label
        // at half alpha, and hides the password tab's underline; tapping the password tab brings
        // back page 0 and the underline.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0xFF000000, ((TextView) view(login, "phone_login_tv")).getCurrentTextColor());
        assertEquals(0x80000000, ((TextView) view(login, "pwd_login_tv")).getCurrentTextColor());
        assertEquals(View.INVISIBLE, view(login, "pwd_login_line").getVisibility());
        click(login, "pwd_login_layout");
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, view(login, "pwd_login_line").getVisibility());

        // with a saved account the password page is first again
        passwordLogin(login, "player2", "a-password-of-21chars");
        // The 21-character password below is over 20, so it is shown as six asterisks whatever its
        // length.
        await(shows(login, "account_start_game"));
        // a new account's password over 20 characters is not shown
        assertEquals("密码：******", text(login, "login_account_password"));
        login = launch(LoginActivity.TYPE_LOGIN);
        // With an account saved, the first tab's label is now the password login.
        assertEquals("密码登录", text(login, "pwd_login_tv"));
    }

    private void bindPhone(LoginActivity login, String phone) throws Exception {
        // Types the number, requests a code and types the code the server issued for it; the
        // caller presses bind itself.
        type(login, "bind_phone_number", phone);
        getCode(login, "bind_phone_get_code", phone);
        type(login, "bind_phone_code", server.codes.get(phone));
    }

    @Test
    public void bindPhoneFromTheAccountScreenGoesBackThere() throws Exception {
        LoginActivity login = launch(LoginActivity.TYPE_LOGIN);
        passwordLogin(login, "player3", "pw3");
        await(shows(login, "account_start_game"));
        // Tapping the row checks the account_no_toast checkbox.
        click(login, "account_no_toast_chick");
        assertTrue(((CheckBox) view(login, "account_no_toast")).isChecked());

        click(login, "account_bind_phone");
        // The bind form opens over the account screen, and back returns to that screen.
        assertTrue(shows(login, "bind_phone_number").call());
        click(login, "account_back");
        assertTrue(shows(login, "account_start_game").call());

        click(login, "account_bind_phone");
        type(login, "bind_phone_number", "13800000003");
        // The same id names the bind button on this form, which stays disabled with only a number
        // typed and enables once the code is in.
        Button bind = (Button) view(login, "account_bind_phone");
        assertFalse(bind.isEnabled());
        bindPhone(login, "13800000003");
        assertTrue(bind.isEnabled());
        click(login, "account_bind_phone");
        await(shows(login, "account_start_game"));
        // The bound number is stored in LdCall's session.
        assertEquals("13800000003", LdCall.getInstance().getSession().mobile);
    }

    @Test
    public void bindPhoneFromSettingsGoesBackToTheGame() throws Exception {
        LoginActivity login = launch(LoginActivity.TYPE_LOGIN);
        passwordLogin(login, "player4", "pw4");
        await(shows(login, "account_start_game"));

        // TYPE_BIND_PHONE opens the bind form directly, so back finishes the screen instead of
        // going back to an account screen.
        LoginActivity settings = launch(LoginActivity.TYPE_BIND_PHONE);
        click(settings, "account_back");
        assertTrue(settings.isFinishing());

        settings = launch(LoginActivity.TYPE_BIND_PHONE);
        bindPhone(settings, "13800000004");
        // enter in the code input binds
        ((TextView) view(settings, "bind_phone_code")).onEditorAction(6);
        // The editor action 6 is EditorInfo.IME_ACTION_DONE; the wait ends when LdCall's session
        // holds the number, and the screen then finishes.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "13800000004".equals(LdCall.getInstance().getSession().mobile);
            }
        });
        assertTrue(settings.isFinishing());
    }

    @Test
    public void code3004WithoutAPhoneForcesAPhoneCheck() throws Exception {
        // With loginCode 3004 and no phone bound, the password screen finishes and opens a new
        // screen for a forced bind.
        server.loginCode = 3004;
        final LoginActivity login = launch(LoginActivity.TYPE_LOGIN);
        passwordLogin(login, "player5", "pw5");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        assertTrue(login.isFinishing());
        LoginActivity check = opened(login);
        // A forced bind hides the back button and shows its own description.
        assertEquals(View.INVISIBLE, view(check, "account_back").getVisibility());
        assertEquals("为了保护您的账号安全，请绑定手机", text(check, "bind_phone_desc"));
        bindPhone(check, "13800000005");
        click(check, "account_bind_phone");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        // The game gets 1000 with the user name only after the phone is bound.
        assertEquals("[1000 player5]", results.toString());
        assertTrue(check.isFinishing());
    }

    @Test
    public void codesThatAskForAPhoneOpenAForcedBind() throws Exception {
        // For each code, a code login keeps the same screen and switches it to the forced bind
        // form. The phone is built from the code, so 3005 gives 13900003005.
        for (int code : new int[]{3005, 3004}) {
            // The code is 1000 while a code is requested; the tested code is set just before
            // logging in, so only the login answers with it.
            server.loginCode = 1000;
            LoginActivity login = launch(LoginActivity.TYPE_LOGIN);
            click(login, "phone_login_layout");
            String phone = "1390000" + code;
            type(login, "login_phone", phone);
            getCode(login, "login_get_code", phone);
            type(login, "login_code", server.codes.get(phone));
            server.loginCode = code;
            click(login, "login_code_btn");
            await(shows(login, "bind_phone_number"));
            assertEquals(View.INVISIBLE, view(login, "account_back").getVisibility());
            bindPhone(login, phone);
            click(login, "account_bind_phone");
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return !results.isEmpty();
                }
            });
            assertEquals("1000 " + phone, results.get(0));
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void failedLoginsShowTheServersMessage() throws Exception {
        LoginActivity login = launch(LoginActivity.TYPE_LOGIN);
        passwordLogin(login, "player6", "");
        // An empty password, a short phone number and a wrong code each end with a toast; none of
        // them reaches the game, and the code button is enabled again.
        await(toast("账号或密码不能为空"));
        click(login, "phone_login_layout");
        type(login, "login_phone", "123");
        click(login, "login_get_code");
        await(toast("手机号格式错误"));
        type(login, "login_phone", "13800000006");
        type(login, "login_code", "000000");
        click(login, "login_code_btn");
        await(toast("验证码错误"));
        assertTrue(results.isEmpty());
        assertTrue(view(login, "login_code_btn").isEnabled());

        // code 2 goes to the game as it is, and the form stays
        server.loginCode = 2;
        // With code 2, the server's message reaches the game together with the code.
        passwordLogin(login, "player6", "pw6");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        assertEquals("[2 登录成功]", results.toString());
        // The login button is enabled again and the screen stays open.
        assertTrue(view(login, "login_btn").isEnabled());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLoginWithoutTheServerShowsTheNetworkError() throws Exception {
        LoginActivity login = launch(LoginActivity.TYPE_LOGIN);
        // With the server stopped the request fails: the network toast shows, the form comes back
        // enabled, and no answer is sent.
        server.stop();
        passwordLogin(login, "player8", "pw8");
        await(toast("网络异常，请稍后重试"));
        assertTrue(view(login, "login_btn").isEnabled());
        assertFalse(login.isFinishing());
        assertTrue(results.isEmpty());
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Compares with the latest toast only, so each wait is met by the newest message.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @Test
    public void noticesShowBeforeTheScreenClosesAndFeedbackOpensItsPage() throws Exception {
        // A notice queued on the server is shown after the login answer.
        server.notices.add("今晚维护");
        LoginActivity login = launch(LoginActivity.TYPE_LOGIN);
        // Waits for AccountApiImpl's init result before the feedback link is used.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AccountApiImpl.getInstance().getInitResult() != null;
            }
        });
        click(login, "contact_service_view");
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The feedback page is the server URL plus feedback, with gameId 1004 from the built-in
        // config.
        assertEquals(server.url() + "feedback?gameId=1004", page.getDataString());

        passwordLogin(login, "player7", "pw7");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The game has its answer while the notice shows; the screen finishes only after the
        // notice is dismissed and the looper idles.
        assertEquals("[1000 player7]", results.toString());
        assertFalse(login.isFinishing());
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof NoticeDialog);
        notice.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }
}
