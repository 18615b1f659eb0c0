package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ld.sdk.account.ui.stackview.BaseAccountView;
import com.ld.sdk.account.ui.stackview.BindPhoneView;
import com.ld.sdk.account.ui.stackview.LoginTabsView;

import java.util.ArrayList;
import java.util.List;

/**
 * The login screen: shows one account view at a time, on a stack, and routes the views' clicks
 * by their tags.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_BIND_PHONE = 42;
    public static final int TYPE_VERIFY_PHONE = 43;
    public static final int TYPE_ACCOUNT = 44;
    private static final String EXTRA_TYPE = "type";

    private final List<BaseAccountView> stack = new ArrayList<>();

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_LOGIN);
        if (type == TYPE_BIND_PHONE) {
            showBindPhone(true, false, 0);
        } else if (type == TYPE_VERIFY_PHONE) {
            showBindPhone(false, true, 0);
        } else if (type == TYPE_ACCOUNT) {
            LoginUiHelper.onLoginSuccess(0, this, "", this);
        } else {
            LoginTabsView tabs = new LoginTabsView(this, this);
            show(tabs);
            tabs.bindActivity(this);
        }
    }

    public void show(BaseAccountView view) {
        stack.add(view);
        setContentView(view.rootView);
    }

    private void showBindPhone(boolean fromSettings, boolean forceBind, int reasonCode) {
        BindPhoneView view = new BindPhoneView(this, this);
        view.setupMode(fromSettings, forceBind, reasonCode);
        show(view);
    }

    private BaseAccountView current() {
        return stack.get(stack.size() - 1);
    }

    @Override
    public void onClick(View v) {
        switch ((Integer) v.getTag()) {
            case 5: // back to the view before
                stack.remove(stack.size() - 1);
                if (stack.isEmpty()) {
                    finish();
                } else {
                    setContentView(current().rootView);
                    current().refresh();
                }
                break;
            case 12: // get a code for the phone being bound
                ((BindPhoneView) current()).requestPhoneCode(this);
                break;
            case 26: // bind a phone from the account screen
                showBindPhone(false, false, 0);
                break;
            case 40: // back to the game's settings, where bind phone was opened
                finish();
                break;
            case 50: // 3005: the account must bind a phone to go on
            case 60: // 3004: the phone on the account must be checked
                showBindPhone(false, true, 106);
                break;
            case 70: // the forced phone check is done
            case 80: // login done
                LoginUiHelper.enterGame(this, null);
                break;
        }
    }
}
