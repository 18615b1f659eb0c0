/*
 * Base class for the stacked account panels. It holds the inflated root view and shared helpers
 * that turn server result codes into UI steps: show an error, report registration, bind or verify
 * a phone, show notices, or report success. Routing to the next screen is signalled by clicking a
 * detached View that carries an integer tag on the caller's listener, so that listener's tag
 * handling decides where the flow goes. Subclasses pass a layout name and then look up their
 * widgets on rootView.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.LdCall;
import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.dialog.NoticeDialog;
import com.ld.sdk.common.util.ResourceUtil;

public class BaseAccountView {

    /**
     * Subclasses call findViewById on this, so it must exist. The Context constructor supplies an
     * empty View, and the layout constructor inflates one.
     */
    public View rootView;

    public BaseAccountView(Context context){
        this.rootView = new View(context);
    }

    public BaseAccountView(Activity activity, String layoutId){
        inflateLayout(activity, layoutId);
    }

    private void inflateLayout(Activity activity, String layoutId){
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the layout root's own layout params are ignored until a
        // container adds the view.
        rootView = inflater.inflate(ResourceUtil.getResId(activity, "layout", layoutId), null);
    }


    /**
     * Returns false after showing the message for any code other than CODE_OK. On success it
     * finishes login and reports the registration under the phone value. regType 1 then goes
     * through onLoginSuccess; any other type fires tag 80.
     */
    protected boolean handleRegisterResult(Activity activity, String phone, int regType, int resultCode, String message, View.OnClickListener onClickListener) {

        if(resultCode != AccountApiImpl.CODE_OK){
            // 注册失败
            LoginUiHelper.showError(activity, message);
            return false;
        }


        LdCall.getInstance().finishLogin(activity, true);
        LdReportDataMgr.getInstance().setRegister(phone, true, "账号注册");

        if(regType == 1){
            LoginUiHelper.onLoginSuccess(regType, activity, message, onClickListener);

        }else{
            View v = new View(activity);
            v.setTag(80);
            v.setOnClickListener(onClickListener);
            v.performClick();

        }

        return true;
    }


    protected boolean handleLoginResult(Activity activity, int loginType, int resultCode, String message, Session session, View.OnClickListener onClickListener) {

        // Codes 1001 to 1004 count as failures. Returning false lets callers run their own failure
        // handling; LoginResultCallback calls onLoginFailed.
        if(resultCode == 1001 || resultCode == 1002 || resultCode == 1003 || resultCode == 1004){
            // 登录失败
            LoginUiHelper.showError(activity, message);
            return false;
        }

        // Code 2 is passed to the login observers unchanged, but the method still returns false,
        // so callers treat it as not succeeded.
        if(resultCode == 2){
            LdCall.getInstance().notifyLoginResult(resultCode, message, session);
            return false;
        }

        // 登录成功
        if (loginType == 2 || loginType == 1) {
            // Login types 1 and 2 reset the flag, undoing a 1 set by AccountCompleteView's
            // checkbox.
            session.hideBindPhone = 0;
        }
        // 账号注册
        if (session.firstlogin) {
            // Only loginType 4 is reported as a phone registration; every other type is reported
            // as an account registration.
            String type = loginType == 4 ? "手机注册" : "账号注册";
            LdReportDataMgr.getInstance().setRegister(session.userName, true, type);
        }

        // Runs for every outcome that reaches this point, including the 3005 and 3004 phone
        // branches.
        AccountApiImpl.getInstance().getRealAuth();
        if (resultCode == 3005) {
            fireBindPhoneClick(activity, onClickListener);
            return true;

        }else if(resultCode == 3004){
            // For 3004 with no mobile number, a LoginActivity host is closed and isVerifyPhone is
            // set before the verify-phone activity launches. BindPhoneView.setupMode reads and
            // clears that flag. If a mobile number exists, tag 60 is fired instead.
            if (session.mobile == null || session.mobile.equals("")) {
                // 未绑定手机号
                if(activity instanceof LoginActivity){
                    activity.finish();
                }
                session.isVerifyPhone = true;
                LoginActivity.launch(activity, LoginActivity.TYPE_VERIFY_PHONE);

            }else{
                fireVerifyPhoneClick(activity, onClickListener);

            }
            return true;

        }else{
            // 正常登录流程

            if (session.notice != null && session.notice.size() > 0 && session.isShowNotice) {
                // 显示系统公告
                new NoticeDialog(activity, session.notice, true, null);
                // When notices exist, the dialog is shown and finishLogin runs. The
                // notifyLoginResult and onLoginSuccess calls of the other branch are not made
                // here.
                LdCall.getInstance().finishLogin(activity, true);

            } else {
                // 触发回调事件
                LdCall.getInstance().notifyLoginResult(resultCode, message, session);
                LoginUiHelper.onLoginSuccess(loginType, activity, message, onClickListener);

            }
            return true;
        }

    }

    protected void fireBindPhoneClick(Context context, View.OnClickListener onClickListener){
        // The View is never attached to a window. It exists only to carry the tag into the
        // listener, which performClick invokes before this method returns.
        View v = new View(context);
        v.setTag(50);
        v.setOnClickListener(onClickListener);
        v.performClick();
    }


    protected void fireVerifyPhoneClick(Context context, View.OnClickListener onClickListener){
        View v = new View(context);
        v.setTag(60);
        v.setOnClickListener(onClickListener);
        v.performClick();
    }


    public void fireClickWithTag(Context context, View.OnClickListener onClickListener, int tag){
        // Generic form of the two helpers above, for any tag the caller chooses.
        View v = new View(context);
        v.setTag(tag);
        v.setOnClickListener(onClickListener);
        v.performClick();
    }


    public void bindServiceLink(Context context){
        // The layout must contain "contact_service_view"; the listener opens the feedback page
        // when that view is clicked.
        rootView.findViewById(ResourceUtil.getResId(context, "id", "contact_service_view")).setOnClickListener(new FeedbackClickListener(this, context));

    }


    public int getIdentifier(String viewName){
        return ResourceUtil.getResId(this.rootView.getContext(), "id", viewName);
    }


    public void enableAntiAlias(TextView textView){
        textView.getPaint().setAntiAlias(true);
    }


    /**
     * Empty hook. LoginTabsView overrides it to refresh whichever panel is currently showing.
     */
    public void refresh(){
    }



}
