/*
 * Implements ISdkApi on top of the AccountApiImpl singleton. init stores the activity and LdInfo
 * and marks the instance initialized once the account server answers CODE_OK. Logins go through
 * LdCall and LoginActivity, and payments are signed and sent to the billing service. The exit and
 * verify dialogs and a float button are built in code. The overloads without an activity reuse the
 * one kept from init. The last exit or verify dialog is held in one field, so closeDialog and
 * DoRelease can dismiss it, and account answers come back through the passed callbacks on the main
 * thread.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.WebUtil;
import com.ld.sdk.report.PermissionUtils;
import com.ld.sdk.report.utils.Algorithms;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The built-in ISdkApi: the account server, the login screens, the billing service and the SDK's
 * own dialogs and float button.
 */
public class FallbackSdkImpl implements ISdkApi {

    /**
     * Set by init. showBindPhone and the showVerifyDialog overloads without an activity use it, so
     * init must have run before them.
     */
    private Activity activity;
    private LdInfo ldInfo;
    /**
     * True only while the latest init answer was CODE_OK; DoRelease clears it.
     */
    private boolean initialized;
    /**
     * Holds only the most recent exit or verify dialog; showing another one replaces the
     * reference.
     */
    private Dialog dialog;
    /**
     * Non-null exactly while the button is attached, which keeps showFloatWindow from adding a
     * second one.
     */
    private View floatButton;

    @Override
    public void init(Activity activity, LdInfo ldInfo, final InitCallBack callBack) {
        this.activity = activity;
        this.ldInfo = ldInfo;
        AccountApiImpl.getInstance().init(activity, ldInfo, new RequestListener() {
            @Override
            public void callback(int code, String message) {
                // A failed or CODE_NETWORK answer leaves initialized false, but the game's
                // callback still hears the code and message.
                initialized = code == AccountApiImpl.CODE_OK;
                callBack.callback(code, message);
            }
        });
    }

    /**
     * Silent with a saved account logs in without a screen; otherwise, or when that login does
     * not go through at once, the login screen opens.
     */
    @Override
    public void showLoginView(final Activity activity, boolean silent, LoginCallBack callBack) {
        // Set first, so a result from this silent login or from the login screen reaches this
        // callback. This also clears LdCall's delivered flag for the new login.
        LdCall.getInstance().setLoginCallBack(callBack);
        // The account saved on the device by an earlier login, or null when there is none.
        Session saved = AccountFileSystem.getInstance().autoLoadUser(activity);
        if (!silent || saved == null) {
            LoginActivity.launch(activity, LoginActivity.TYPE_LOGIN);
            return;
        }
        AccountApiImpl.getInstance().login(saved.userName, saved.password, new LoginListener() {
            @Override
            public void callback(int code, String message, Session session) {
                if (code == AccountApiImpl.CODE_OK) {
                    LdCall.getInstance().notifyLoginResult(code, message, session);
                } else {
                    // A failed silent login opens the screen without telling the game; the
                    // callback hears only what the screen delivers later.
                    LoginActivity.launch(activity, LoginActivity.TYPE_LOGIN);
                }
            }
        });
    }

    @Override
    public void loginSilence(Activity activity, LoginCallBack callBack) {
        showLoginView(activity, true, callBack);
    }

    @Override
    public void showReLoginView(Activity activity, LoginCallBack callBack) {
        // logout clears the session at once, so the screen starts signed out. silent is false, so
        // the saved account is not replayed.
        AccountApiImpl.getInstance().logout();
        showLoginView(activity, false, callBack);
    }

    @Override
    public void DoRelease(Activity activity) {
        // Removes the button and the dialog before clearing initialized; the stored activity and
        // LdInfo stay set.
        showFloatWindow(activity, false);
        closeDialog();
        initialized = false;
    }

    @Override
    public void showChargeView(Activity activity, LdPayInfo info, PayCallback callback) {
        // Without a session the order goes out with an empty userId, and before init the appId and
        // secret are empty.
        Session session = AccountApiImpl.getInstance().getCurSession();
        showPayment(activity, info.orderId, session == null ? "" : session.userName, info.amount, info.productName,
                getAppSecret(), ldInfo == null ? "" : ldInfo.gameId, info, callback);
    }

    /**
     * Signs the order with the app secret and hands it to the billing service; its answer goes to
     * the callback and is reported as a purchase.
     */
    public static void showPayment(Activity activity, final String orderId, String userId, final String amount,
                                   final String description, String appSecretStr, String appId,
                                   final LdPayInfo params, final PayCallback callback) {
        // A TreeMap iterates in key order, so the JSON signed below always lists the fields
        // alphabetically.
        TreeMap<String, String> order = new TreeMap<>();
        order.put("orderId", orderId);
        order.put("userId", userId);
        order.put("amount", amount);
        order.put("description", description);
        order.put("appId", appId);
        order.put("productId", params == null ? "" : params.productId);
        // The millisecond timestamp makes the sign differ between two otherwise equal orders.
        order.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The copy adds appkey only for signing; the map that is sent carries the sign but not the
        // secret.
        TreeMap<String, String> signed = new TreeMap<>(order);
        signed.put("appkey", appSecretStr);
        // The sign is the upper-case MD5 of the Gson JSON of all fields plus appkey. Keys run
        // amount, appId, appkey, description, orderId, productId, timestamp, userId, since 'I'
        // sorts before 'k'.
        order.put("sign", Algorithms.md5(new Gson().toJson(signed).getBytes()).toUpperCase());
        // The progress dialog is dismissed only in the answer, which always arrives because a
        // failed call answers CODE_NETWORK.
        final Dialog progress = LdDialogHelper.showProgress(activity, "正在下单", false);
        AccountApiImpl.getInstance().createOrder(order, new RequestListener() {
            @Override
            public void callback(int code, String message) {
                progress.dismiss();
                // Every answer is reported as a purchase, with success true only for CODE_OK. The
                // amount must parse as a number: "6.9" is reported as 6.
                LdReportDataMgr.getInstance().setPurchase(orderId, "ld_pay", description,
                        params == null ? "" : params.productId, code == AccountApiImpl.CODE_OK, (int) Double.parseDouble(amount));
                // The game's own orderId is handed back, not an id from the server.
                callback.callback(code, message, orderId);
            }
        });
    }

    @Override
    public void showExitView(Activity activity, final ExitCallBack callBack) {
        // The player must pick a button: "退出" answers code 1 and "取消" answers code 0. The dialog
        // stays in the field for closeDialog.
        dialog = new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.callback(1, "退出游戏");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.callback(0, "取消");
                    }
                }).show();
    }

    /**
     * A small button over the game's content; it opens the account screen (the login screen while
     * nobody is signed in).
     */
    @Override
    public void showFloatWindow(final Activity activity, boolean show) {
        // Adds a button only when none is attached and removes one only when it is, so repeating
        // the same flag does nothing.
        if (show && floatButton == null) {
            Button button = new Button(activity);
            button.setText("账号");
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(0xFFFF8A00);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isLogin is read at click time, so the same button opens the account view
                    // after a login and the login view before it.
                    LoginActivity.launch(activity, isLogin() ? LoginActivity.TYPE_ACCOUNT : LoginActivity.TYPE_LOGIN);
                }
            });
            // The button goes into the activity's android.R.id.content view at the top-start
            // corner, above the game's own views.
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            floatButton = button;
        } else if (!show && floatButton != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            floatButton = null;
        }
    }

    @Override
    public void enterGame(Context context, LdGameInfo gameInfo, final EntryCallback callback) {
        // Unset LdGameInfo fields go in as null values, such as roleLevel here. AccountApiImpl
        // adds sessionId and gameId to this map.
        Map<String, String> role = new HashMap<>();
        role.put("roleId", gameInfo.roleId);
        role.put("roleName", gameInfo.roleName);
        role.put("roleLevel", gameInfo.roleLevel);
        role.put("serverId", gameInfo.serverId);
        role.put("serverName", gameInfo.serverName);
        AccountApiImpl.getInstance().enterGame(role, new RequestListener() {
            @Override
            public void callback(int code, String message) {
                callback.callback(code, message);
            }
        });
    }

    @Override
    public LdUserInfo getUserInfo() {
        Session session = AccountApiImpl.getInstance().getCurSession();
        // A new LdUserInfo is built on each call, and null is returned while signed out.
        return session == null ? null : new LdUserInfo(session);
    }

    @Override
    public void showVerifyDialog(VerifyIdCardListener listener) {
        // Relies on the activity stored by init.
        showVerifyDialog(activity, false, listener);
    }

    @Override
    public void showVerifyDialog(VerifyIdCardListener listener, boolean isExit) {
        showVerifyDialog(activity, isExit, listener);
    }

    /**
     * Asks for the player's name and ID number and sends them to the account server. With isExit
     * the dialog cannot be dismissed, and closing it means leaving the game.
     */
    @Override
    public void showVerifyDialog(Activity activity, boolean isExit, final VerifyIdCardListener listener) {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(activity);
        name.setHint("真实姓名");
        final EditText idCard = new EditText(activity);
        idCard.setHint("身份证号码");
        form.addView(name);
        form.addView(idCard);
        // The negative button's label is also the message sent with code 0, so the listener can
        // tell a cancel from an exit.
        final String close = isExit ? "退出游戏" : "取消";
        dialog = new AlertDialog.Builder(activity).setTitle("实名认证").setView(form).setCancelable(!isExit)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The trimmed input is sent without checks. The listener hears the
                        // server's code, and on CODE_OK AccountApiImpl records the real-name
                        // state.
                        AccountApiImpl.getInstance().verifyRealName(name.getText().toString().trim(),
                                idCard.getText().toString().trim(), new RequestListener() {
                                    @Override
                                    public void callback(int code, String message) {
                                        listener.callback(code, message);
                                    }
                                });
                    }
                })
                .setNegativeButton(close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.callback(0, close);
                    }
                }).show();
    }

    @Override
    public String getAppSecret() {
        // Empty before init.
        return ldInfo == null ? "" : ldInfo.appSecret;
    }

    @Override
    public boolean isInit() {
        return initialized;
    }

    @Override
    public boolean isLogin() {
        return AccountApiImpl.getInstance().getCurSession() != null;
    }

    @Override
    public void closeDialog() {
        // Can be called at any time; the field is cleared even when nothing is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void showBindPhone() {
        LoginActivity.launch(activity, LoginActivity.TYPE_BIND_PHONE);
    }

    @Override
    public void checkUserEmpower(Activity activity, String permissions, UserEmpowerCallback callback) {
        StringBuilder missing = new StringBuilder();
        // Permissions come as one comma-separated string, and blank entries are skipped. For
        // example, "A, ,B" with B denied answers 1001 and "B", while an empty string answers
        // CODE_OK.
        for (String permission : permissions.split(",")) {
            permission = permission.trim();
            if (!permission.isEmpty() && !PermissionUtils.checkPermission(activity, permission)) {
                missing.append(missing.length() == 0 ? "" : ",").append(permission);
            }
        }
        callback.callback(missing.length() == 0 ? AccountApiImpl.CODE_OK : 1001, missing.length() == 0 ? "已授权" : missing.toString());
    }

    @Override
    public void jumpPage(Context context, String url, int type) {
        // The page type is passed as a string, ahead of the url.
        WebUtil.openUrl(context, String.valueOf(type), url);
    }
}
