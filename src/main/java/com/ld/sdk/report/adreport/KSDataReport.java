/*
 * Adapts IReportApi to the TurboAgent SDK. init builds a TurboConfig from InitInfo and starts the
 * agent, and each event maps to one or two TurboAgent calls. setUserUniqueID, reportUserBehavior,
 * setOaid and onRequestPermissionsResult are empty.
 */
package com.ld.sdk.report.adreport;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.ld.sdk.report.adreport.bean.InitInfo;
import com.ld.sdk.report.adreport.bean.PurchaseInfo;
import com.ld.sdk.report.adreport.bean.RegInfo;
import com.ld.sdk.report.adreport.bean.RoleInfo;

import org.json.JSONObject;

public class KSDataReport implements IReportApi{

    @Override
    public void init(Context context, InitInfo initInfo) {
        try {
            // appKey is passed as the app name and channel as the app channel, and debug output
            // follows the debuggable flag. Any exception from the builder or from TurboAgent.init
            // is caught and shown as a toast.
            TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(initInfo.appId)
                    .setAppName(initInfo.appKey)
                    .setAppChannel(initInfo.channel)
                    .setEnableDebug(isApkInDebug(context)) //线上设为false
                    .build();
            TurboAgent.init(turboConfig);
        }catch (Exception e){
            Toast.makeText(context, "获取包信息异常!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * The same FLAG_DEBUGGABLE check as in BDDataReport.
     */
    private boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setUserUniqueID(String userUniqueID) {

    }

    @Override
    public void setRegister(RegInfo regInfo) {
        // Only the fact of registration is sent; none of RegInfo's fields are used.
        TurboAgent.onRegister();
    }

    @Override
    public void setPurchase(PurchaseInfo purchaseInfo) {
        // The int amount widens to double, so 6 becomes 6.0, and it is reported twice: as a
        // payment and as a paid order.
        double price = purchaseInfo.currency_amount;
        TurboAgent.onPay(price);
        TurboAgent.onOrderPayed(price);
    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo) {
        // Only roleName and roleLevel are sent; roleLevel is the upgrade level.
        TurboAgent.onGameCreateRole(roleInfo.roleName);
        TurboAgent.onGameUpgradeRole(roleInfo.roleLevel);
    }

    @Override
    public void reportUserBehavior(JSONObject jsonObject) {

    }

    @Override
    public void setOaid(String oaid) {
    }

    @Override
    public void onResume(Activity activity) {
        // Page lifecycle calls are forwarded unchanged to TurboAgent.
        TurboAgent.onPageResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        TurboAgent.onPagePause(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
