/*
 * Sends registration, purchase and role-creation events through BaiduAction, each as a JSONObject
 * built from the matching bean. init must run first, because it configures the SDK with the app id
 * and key. Resume, pause, user id and OAID calls do nothing. User behaviour goes to AppLog
 * instead.
 */
package report.adreport;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import com.ld.sdk.report.adreport.bean.InitInfo;
import com.ld.sdk.report.adreport.bean.PurchaseInfo;
import com.ld.sdk.report.adreport.bean.RegInfo;
import com.ld.sdk.report.adreport.bean.RoleInfo;

public class BDDataReport implements IReportApi {

    public final static String CREATE_ROLE = "CREATE_ROLE";
    public final static String REGISTER_WAY = "REGISTER_WAY";


    @Override
    public void init(Context context, InitInfo info) {
        //调试包中打印百度相关log信息
        try {
            BaiduAction.setPrintLog(isApkInDebug(context));
            //初始化接口，并配置AppId和AppSecret信息
            BaiduAction.init(context.getApplicationContext(), Long.parseLong(info.appId), info.appKey);

            // 设置触发回传时间，单位天
            BaiduAction.setActivateInterval(context, 7);

            // 个性化推荐开关
            BaiduAction.setPrivacyStatus(1);
        }catch (Exception e) {
            Toast.makeText(context, "获取包信息异常!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private boolean isApkInDebug(Context context) {
        boolean isDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // The flag bit is set for debuggable builds, so SDK logging follows the build type.
            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return isDebug;
    }

    @Override
    public void setRegister(RegInfo regInfo) {
        JSONObject dat = new JSONObject();
        try {
            // If put fails, the error is only printed and the event is still sent with whatever
            // the object holds.
            dat.put(REGISTER_WAY, regInfo.method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaiduAction.logAction("REGISTER", dat);
    }

    @Override
    public void setPurchase(PurchaseInfo purchaseInfo) {
        JSONObject dat = new JSONObject();
        try {
            dat.put("purchase_money", purchaseInfo.currency_amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaiduAction.logAction("PURCHASE", dat);
    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo) {
        JSONObject dat = new JSONObject();
        try {
            // Example: server "S1", role id 42, name "Hero", VIP 3 and power 900 give
            // "S1,42.Hero,3.900", with commas and dots taking turns as separators.
            dat.put(CREATE_ROLE,
                    roleInfo.serverName + ","
                            + roleInfo.roleId + "."
                            + roleInfo.roleName + ","
                            + roleInfo.vipLevel + "."
                            + roleInfo.powerNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaiduAction.logAction(CREATE_ROLE, dat);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void reportUserBehavior(JSONObject extraData) {
        AppLog.onEventV3("botton_click", extraData);
    }

    @Override
    public void setUserUniqueID(String userUniqueID) {

    }

    @Override
    public void setOaid(String oaid) {

    }
}
