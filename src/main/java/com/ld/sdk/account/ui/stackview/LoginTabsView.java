/*
 * Tabbed login screen with a password-login tab and a code-login tab over a two-page ViewPager.
 * When ad serving is on and no user is saved, the page order and tab labels are swapped so the
 * code login comes first. Tab clicks switch pages and restyle both tabs, and getCurrentPanel maps
 * the pager position to the panel recorded by LoginPagerAdapter. refresh, bindActivity and
 * showAccountPanel all act through that current panel.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.EventUtil;
import com.ld.sdk.common.util.ResourceUtil;

public class LoginTabsView extends BaseAccountView implements View.OnClickListener{

    /**
     * Holds the Activity passed to initViews; getDensityDpi casts it back to Activity.
     */
    Context context;

    private ViewPager viewPager;
    private TextView pwdLoginTab;
    private TextView phoneLoginTab;
    private View pwdLoginLine;
    private View phoneLoginLine;
    PasswordLoginView accountPanel;
    CodeLoginView phonePanel;
    BaseAccountView firstPanel;
    BaseAccountView secondPanel;
    /**
     * Decides which panel LoginPagerAdapter places first.
     */
    boolean adLoginMode;

    public LoginTabsView(Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_base_login_layout");
        initViews(activity, clickListener);
    }


    @Override
    public void refresh() {
        super.refresh();
        BaseAccountView panel = getCurrentPanel();
        panel.refresh();
    }

    public void bindActivity(LoginActivity activity){
        BaseAccountView panel = getCurrentPanel();
        if(panel instanceof PasswordLoginView){
            ((PasswordLoginView) panel).bindActivity(activity);
        }
    }

    public void showAccountPanel(){
        BaseAccountView panel = getCurrentPanel();
        if(panel instanceof PasswordLoginView){
            accountPanel.dismissAccountList(true);
        }
    }




    public void initViews(Activity activity, View.OnClickListener onClickListener){
        Session session = AccountFileSystem.getInstance().autoLoadUser(activity);
        // Example: ad serving on with no saved user gives adLoginMode true; with any saved user it
        // stays false.
        adLoginMode = LdReportDataMgr.getInstance().isAdServing() && session == null;
        context = activity;
        // Both panels are built up front so the adapter can place either one at either position.
        accountPanel = new PasswordLoginView(activity, onClickListener);
        phonePanel = new CodeLoginView(activity, onClickListener);

        EventUtil.onEvent(80010, "display");
        View pwdTab = ResourceUtil.findView(activity, "pwd_login_layout", rootView);
        pwdLoginTab = (TextView) ResourceUtil.findView(activity, "pwd_login_tv", rootView);
        pwdLoginLine = ResourceUtil.findView(activity, "pwd_login_line", rootView);

        View phoneTab = ResourceUtil.findView(activity, "phone_login_layout", rootView);
        phoneLoginTab = (TextView) ResourceUtil.findView(activity, "phone_login_tv", rootView);
        phoneLoginLine = ResourceUtil.findView(activity, "phone_login_line", rootView);

        pwdTab.setOnClickListener(this);
        phoneTab.setOnClickListener(this);

        if(adLoginMode){
            // The labels swap to match the adapter's swapped order, so the left tab reads "验证码登录"
            // and still selects page 0.
            phoneLoginTab.setText("密码登录");
            pwdLoginTab.setText("验证码登录");
        }

        viewPager = (ViewPager) ResourceUtil.findView(activity, "view_pager", rootView);
        viewPager.setAdapter(new LoginPagerAdapter(this));
        viewPager.setCurrentItem(0);
        // Page 0 starts selected, so the left tab gets the selected style and the right tab the
        // unselected one.
        updateTabStyle(true, pwdLoginTab, pwdLoginLine);
        updateTabStyle(false, phoneLoginTab, phoneLoginLine);

        bindServiceLink(activity);

        this.rootView.setOnClickListener(new LoginTabClickListener(this));

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == ResourceUtil.getResId(context, "id", "pwd_login_layout")){
            // Restyling happens only on a real page change, so clicking the active tab again does
            // nothing.
            if(viewPager.getCurrentItem() != 0){
                viewPager.setCurrentItem(0);
                updateTabStyle(true, pwdLoginTab, pwdLoginLine);
                updateTabStyle(false, phoneLoginTab, phoneLoginLine);
            }
        }else if(view.getId() == ResourceUtil.getResId(context, "id", "phone_login_layout")){
            if(viewPager.getCurrentItem() != 1){
                viewPager.setCurrentItem(1);
                updateTabStyle(false, pwdLoginTab, pwdLoginLine);
                updateTabStyle(true, phoneLoginTab, phoneLoginLine);
            }
        }

    }




    private void updateTabStyle(boolean selected, TextView textView, View lineView){
        // Both states use fake bold; the selected state also keeps the typeface, while the
        // unselected state resets it to the default.
        textView.getPaint().setFakeBoldText(true);
        // Size choice: at 320 dpi, selected uses ld_sp_17 and unselected ld_sp_13. At 240 dpi or
        // below, selected uses ld_sp_13 and unselected ld_sp_10.
        String textSize = "ld_sp_13";
        if(selected){
            textView.setTextColor(Color.parseColor("#000000"));

            if(getDensityDpi() > 240){
                textSize = "ld_sp_17";
            }
            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies them
            // without a second scaling.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(ResourceUtil.getResId(context, "dimen", textSize)));
            textView.setPadding(0, 0, 0, 0);
            lineView.setVisibility(View.VISIBLE);
        }else{
            textView.setTextColor(Color.parseColor("#80000000"));

            if(getDensityDpi() <= 240){
                textSize = "ld_sp_10";
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(ResourceUtil.getResId(context, "dimen", textSize)));
            textView.setTypeface(Typeface.DEFAULT);
            // The unselected tab's 2-pixel top padding offsets its smaller text against the
            // selected tab.
            textView.setPadding(0, 2, 0, 0);
            lineView.setVisibility(View.INVISIBLE);
        }
    }


    private int getDensityDpi(){
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }


    final BaseAccountView getCurrentPanel(){
        // Returns whichever panel the adapter stored for the current position; it is null if that
        // page has not been instantiated.
        return viewPager.getCurrentItem() == 0 ? firstPanel : secondPanel;
    }


}
