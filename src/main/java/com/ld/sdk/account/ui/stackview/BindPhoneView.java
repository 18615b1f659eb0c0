/*
 * Phone-binding screen. It inflates "ld_bind_phone": the get-code and back buttons send tagged
 * clicks to the shared listener, the bind button submits the phone and code, and a shared text
 * watcher gates the bind button. After construction, setupMode sets the description text and picks
 * the back button's tag. requestPhoneCode and submitBindPhone each open a progress dialog and pass
 * it to their result callbacks.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.LdCall;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.stackview.weight.MyEditText;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;

public class BindPhoneView extends BaseAccountView{

    /**
     * These fields are package-private because the helper listener and watcher classes read them.
     */
    MyEditText phoneInput;
    MyEditText codeInput;
    Button bindButton;
    TextView getCodeButton;
    Activity activity;
    private TextView descText;
    View backButton;
    boolean fromSettings;
    boolean forceBind;          // 是强制绑定手机号
    int reasonCode;
    private Session session;
    View.OnClickListener clickListener;

    public BindPhoneView(Activity activity, View.OnClickListener onClickListener) {
        super(activity, "ld_bind_phone");
        this.clickListener = onClickListener;
        bindViews(activity, onClickListener);
    }

    private void bindViews(Activity activity, View.OnClickListener onClickListener){
        this.activity = activity;
        // The session is captured once here, and setupMode later reads and clears isVerifyPhone on
        // this same instance.
        session = LdCall.getInstance().getSession();

        phoneInput = rootView.findViewById(ResourceUtil.getResId(activity, "id", "bind_phone_number"));
        codeInput = rootView.findViewById(ResourceUtil.getResId(activity, "id", "bind_phone_code"));
        bindButton = rootView.findViewById(ResourceUtil.getResId(activity, "id", "account_bind_phone"));
        getCodeButton = rootView.findViewById(ResourceUtil.getResId(activity, "id", "bind_phone_get_code"));
        // The get-code button routes through the shared listener with tag 12 and does not call
        // requestPhoneCode directly.
        getCodeButton.setTag(12);
        getCodeButton.setOnClickListener(onClickListener);
        descText = rootView.findViewById(ResourceUtil.getResId(activity, "id", "bind_phone_desc"));

        bindButton.setOnClickListener(new BindPhoneClickListener(this));

        backButton = rootView.findViewById(ResourceUtil.getResId(activity, "id", "account_back"));
        backButton.setTag(5);
        backButton.setOnClickListener(onClickListener);

        // The field initializers below run before the constructor body, so both listeners already
        // exist when bindViews runs.
        phoneInput.setOnEditorActionListener(editorActionListener);
        codeInput.setOnEditorActionListener(editorActionListener);
        phoneInput.setTextWatcherListener(phoneWatcher);
        codeInput.setTextWatcherListener(phoneWatcher);
    }

    /**
     * Back-button tag priority: isVerifyPhone gives 70, then reasonCode 106 gives 80, then
     * fromSettings gives 40, and otherwise 5. For example, fromSettings with reason 106 gives 80,
     * and adding isVerifyPhone makes it 70.
     */
    public void setupMode(boolean fromSettings, boolean forceBind, int reasonCode){
        this.fromSettings = fromSettings;
        this.forceBind = forceBind;
        this.reasonCode = reasonCode;
        if(forceBind){
            // INVISIBLE rather than GONE, so the button keeps its space in the layout.
            backButton.setVisibility(View.INVISIBLE);
            descText.setText("为了保护您的账号安全，请绑定手机");
        }else{
            descText.setText("为保障您的账号安全，请绑定您的手机号码。后续可以通过手机号登录及修改密码");
        }

        if(reasonCode == 106){
            backButton.setTag(80);
        }else{
            if(fromSettings){
                backButton.setTag(40);
            }else{
                backButton.setTag(5);
            }
        }
        if(session != null && session.isVerifyPhone){
            backButton.setTag(70);
            // Clearing the flag makes the verify-phone back routing apply to a single setupMode
            // call only.
            session.isVerifyPhone = false;
        }
    }

    public void requestPhoneCode(Activity activity){
        final Dialog dialog = LdDialogHelper.showProgress(activity, "", false);
        // The phone text is sent as typed, with no length check here, unlike the bind button,
        // which the watcher gates at 11 digits.
        LdCall.getInstance().sendVerifyCode(phoneInput.getText().toString(),
                VerifyCodeType.TYPE_BANG_PHONE_CODE, new BindPhoneRequestCallback(this, dialog, activity));
    }

    public void submitBindPhone(){
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = phoneInput.getText().toString();
        accountInfo.verifyCode = codeInput.getText().toString();
        final Dialog dialog = LdDialogHelper.showProgress(activity, "绑定手机中", false);
        // The progress dialog is passed to the result callback for the bind request.
        AccountApiImpl.getInstance().bindPhone(accountInfo, new BindPhoneResultCallback(this, dialog));
    }

    /**
     * 输入框回车事件
     */
    private TextView.OnEditorActionListener editorActionListener = new BindPhoneEditorActionListener(this);
    private MyEditText.TextWatcherListener phoneWatcher = new BindPhoneTextWatcher(this);

}
