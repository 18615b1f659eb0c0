/*
 * Adapts IReportApi to the AppLog SDK. init configures and starts AppLog with the appId and
 * channel and sends its log output to the LD_REPORT tag. Events go through GameReportHelper or
 * AppLog.onEventV3, and lifecycle calls are logged and then forwarded. setUserUniqueID, setOaid
 * and onRequestPermissionsResult are empty.
 */
package com.ld.sdk.report.adreport;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.ld.sdk.report.adreport.bean.InitInfo;
import com.ld.sdk.report.adreport.bean.PurchaseInfo;
import com.ld.sdk.report.adreport.bean.RegInfo;
import com.ld.sdk.report.adreport.bean.RoleInfo;

import org.json.JSONObject;

public class TTDataReport implements IReportApi {

    @Override
    public void init(Context context, InitInfo info) {
        try {
            Log.i(TAG, "info.appId = " + info.appId );
            InitConfig config = new InitConfig(String.valueOf(info.appId), info.channel);
            config.setUriConfig(0);
            // Sends every AppLog message to logcat under TAG at info level; the Throwable is not
            // logged.
            config.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable t) {
                    Log.i(TAG,msg);
                }
            });
            //上线开启
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);
            AppLog.init(context, config);
            // The no-argument Handler binds to the calling thread's Looper, so init must run on a
            // thread that has one. Two seconds later the Handler logs AppLog's device id once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG,"AppLog.getDid() = "+AppLog.getDid());
                }
            }, 2000);

        } catch (Exception e) {
            // Any exception during setup is caught and shown as a long toast, and AppLog may then
            // be left uninitialised.
            Toast.makeText(context, "获取包信息异常!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void setUserUniqueID(String userUniqueID) {
    }

    @Override
    public void setRegister(RegInfo regInfo){
        // Passes the registration method and success flag straight through.
        GameReportHelper.onEventRegister(regInfo.method, regInfo.isSuccess);
    }

    @Override
    public void setPurchase(PurchaseInfo info){
        // Every purchase is reported with a quantity of 1 and the currency symbol "¥", with
        // currency_amount as the amount.
        GameReportHelper.onEventPurchase(info.content_type, info.content_name, info.content_id,  1, info.payment_channel, "¥", info.is_success, info.currency_amount);
    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo) {
        // Same layout as BDDataReport.setRoleInfo, so S1, 7, hero, 2, 900 give "S1,7.hero,2.900".
        String roleText = roleInfo.serverName+","+roleInfo.roleId+"."+roleInfo.roleName+","+roleInfo.vipLevel+"."+roleInfo.powerNum;
        GameReportHelper.onEventCreateGameRole(roleText);
    }

    @Override
    public void reportUserBehavior(JSONObject jsonObject) {
        // Uses the same botton_click event name as BDDataReport.reportUserBehavior.
        AppLog.onEventV3("botton_click", jsonObject);
    }

    @Override
    public void setOaid(String oaid) {
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG,"onResume");
        AppLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG,"onPause");
        AppLog.onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
