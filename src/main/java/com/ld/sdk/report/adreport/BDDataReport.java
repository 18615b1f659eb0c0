/*
 * Adapts IReportApi to the BaiduAction SDK. init sets privacy status 0, prints logs only for
 * debuggable builds, and initialises with the numeric appId and the appKey. Events go through
 * BaiduAction.logAction with small JSON payloads. Privacy status is raised to 1 only in
 * onRequestPermissionsResult, after the result is forwarded. reportUserBehavior, onResume and
 * onPause call AppLog instead, and setUserUniqueID does nothing.
 */
package com.ld.sdk.report.adreport;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.ld.sdk.report.adreport.bean.InitInfo;
import com.ld.sdk.report.adreport.bean.PurchaseInfo;
import com.ld.sdk.report.adreport.bean.RegInfo;
import com.ld.sdk.report.adreport.bean.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BDDataReport implements IReportApi {
    public static final String REGISTER_WAY = "REGISTER_WAY";
    public static final String CREATE_ROLE = "CREATE_ROLE";
    @Override
    public void init(Context context, InitInfo info) {
        try {
            BaiduAction.setPrivacyStatus(0);
            boolean isDebug = isApkInDebug(context);//判断应用是否为debug模式
            BaiduAction.setPrintLog(isDebug);//测试时置为true便于观察日志，上线时置为false提高运行效率

            // Long.parseLong throws NumberFormatException for a non-numeric appId. The catch below
            // handles it, so init only shows the toast and BaiduAction.init is never reached.
            BaiduAction.init(context.getApplicationContext(), Long.parseLong(info.appId), info.appKey);
            //设置activation数据的计算时间间隔
            BaiduAction.setActivateInterval(context, 7);
        } catch (Exception e) {
            Toast.makeText(context, "获取包信息异常!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info; false if that read throws.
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
        JSONObject para = new JSONObject();
        try {
            para.put(REGISTER_WAY, regInfo.method);//用户注册方式，如邮箱、手机、第三方账号等
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged even when the put failed, in which case the payload is an empty object.
        BaiduAction.logAction("REGISTER", para);
    }

    @Override
    public void setPurchase(PurchaseInfo purchaseInfo) {
        JSONObject para = new JSONObject();
        try {
            para.put("purchase_money", purchaseInfo.currency_amount);//支付金额
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaiduAction.logAction("PURCHASE", para);
    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo) {
        JSONObject para = new JSONObject();
        try {
            // Packs the role fields into one string with ',' and '.' separators. For example,
            // serverName S1, roleId 7, roleName hero, vipLevel 2 and powerNum 900 give
            // "S1,7.hero,2.900".
            para.put(CREATE_ROLE, roleInfo.serverName+","+roleInfo.roleId+"."+roleInfo.roleName+","+roleInfo.vipLevel+"."+roleInfo.powerNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaiduAction.logAction(CREATE_ROLE, para);
    }

    @Override
    public void reportUserBehavior(JSONObject jsonObject) {
        // Sent to AppLog rather than BaiduAction, under the event name botton_click.
        AppLog.onEventV3("botton_click", jsonObject);
    }

    @Override
    public void setOaid(String oaid) {
        BaiduAction.setOaid(oaid);
    }

    @Override
    public void onResume(Activity activity) {
        AppLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AppLog.onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is forwarded before the privacy status is set to 1.
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaiduAction.setPrivacyStatus(1);
    }
}
