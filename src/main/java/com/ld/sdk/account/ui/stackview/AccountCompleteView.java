/*
 * Shows the account summary screen after a login or registration. It inflates the
 * "ld_account_complete" layout, sends bind-phone clicks to the shared listener with tag 26, and
 * fills the username and password lines from the auto-loaded saved user. refreshAccountInfo sets
 * the start button's label, and onStartButtonClick later reads that label to choose its path:
 * "登录游戏" or "继续游戏" fire tag 80 through the shared listener, and any other label enters the game
 * directly.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ld.sdk.LdCall;
import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.ResourceUtil;

public class AccountCompleteView extends BaseAccountView{

    /**
     * Read in onStartButtonClick on the direct enter-game path: when checked, the session's
     * hideBindPhone is set to 1 before entering.
     */
    CheckBox noToastCheckBox;
    private TextView usernameText, passwordText;
    private Button startButton;
    /**
     * Kept so onStartButtonClick can route a tagged click back through the same listener the
     * constructor received.
     */
    private View.OnClickListener clickListener;

    public AccountCompleteView(Activity activity, View.OnClickListener onClickListener) {
        super(activity, "ld_account_complete");
        clickListener = onClickListener;
        bindViews(activity, onClickListener);
    }

    private void bindViews(Activity activity, View.OnClickListener onClickListener){
        Button bindPhoneBtn = rootView.findViewById(ResourceUtil.getResId(activity, "id", "account_bind_phone"));
        bindPhoneBtn.setTag(26);
        bindPhoneBtn.setOnClickListener(onClickListener);

        usernameText = rootView.findViewById(ResourceUtil.getResId(activity, "id", "login_account_username"));
        passwordText = rootView.findViewById(ResourceUtil.getResId(activity, "id", "login_account_password"));
        startButton = rootView.findViewById(ResourceUtil.getResId(activity, "id", "account_start_game"));
        startButton.setOnClickListener(new StartGameClickListener(this, activity));

        noToastCheckBox = rootView.findViewById(ResourceUtil.getResId(activity, "id", "account_no_toast"));
        rootView.findViewById(ResourceUtil.getResId(activity, "id", "account_no_toast_chick")).setOnClickListener(new NoToastClickListener(this));
    }


    /**
     * 登录，开始游戏
     */
    void onStartButtonClick(Activity activity, View view){
        // The branch depends on the visible label text, which refreshAccountInfo sets according to
        // its tag argument.
        String buttonText = ((Button)view).getText().toString();
        if(buttonText.equals("登录游戏") || buttonText.equals("继续游戏")){
            // A detached View carrying tag 80 is clicked so the shared listener's tag handling
            // picks the next step; performClick runs the listener synchronously.
            View v = new View(activity);
            v.setTag(80);
            v.setOnClickListener(clickListener);
            v.performClick();

        }else{
            Session session = LdCall.getInstance().getSession();
            // Only ever sets the flag to 1; leaving the box unchecked keeps whatever value the
            // session already had.
            if (noToastCheckBox.isChecked()){
                session.hideBindPhone = 1;
            }
            LoginUiHelper.enterGame(activity, null);
        }
    }



    /**
     * Does nothing when no user is saved or the text views are missing. A tag equal to the
     * "id_show_password" resource id shows the real password; any other tag masks it.
     */
    public void refreshAccountInfo(Context context, int tag){
        Session session = AccountFileSystem.getInstance().autoLoadUser(context);
        if(session != null && usernameText != null && passwordText != null){
            usernameText.setText("账号：" + session.userName);
            if(tag == ResourceUtil.getResId(context, "id", "id_show_password")){
                // Passwords longer than 20 characters are never shown as text: a 32-character
                // password appears as six stars.
                if(session.password != null && session.password.length() > 20){
                    passwordText.setText("密码：" + "******");
                }else{
                    passwordText.setText("密码：" + session.password);
                }
                startButton.setText("登录游戏");
            }else{
                startButton.setText("继续游戏");
                StringBuilder builder = new StringBuilder();
                builder.append("密码：");
                // One star per character: "abc123" gives six stars, and a null password gives
                // seven.
                int len = session.password == null ? 7 : session.password.length();
                for(int i = 0; i < len; i++){
                    builder.append("*");
                }
                passwordText.setText(builder.toString());
            }
        }
    }

}
