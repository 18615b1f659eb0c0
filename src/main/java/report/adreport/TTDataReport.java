/*
 * Reports through the AppLog SDK and its GameReportHelper. init builds an InitConfig from the
 * bean's app id and channel and starts AppLog, after which register, purchase, role creation and
 * page resume/pause are forwarded. User behaviour is sent as a fixed AppLog event name. Permission
 * results, user id and OAID are ignored.
 */
package report.adreport;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;

import org.json.JSONObject;

import com.ld.sdk.report.adreport.bean.InitInfo;
import com.ld.sdk.report.adreport.bean.PurchaseInfo;
import com.ld.sdk.report.adreport.bean.RegInfo;
import com.ld.sdk.report.adreport.bean.RoleInfo;

public class TTDataReport implements IReportApi {

    @Override
    public void init(Context context, InitInfo initInfo) {
        try {
            Log.i(TAG, "info.appId = "+initInfo.appId);
            InitConfig config = new InitConfig(String.valueOf(initInfo.appId), initInfo.channel);
            config.setUriConfig(0);
            // Routes the SDK's own log messages to Log.i under the shared TAG; the throwable is
            // not logged.
            config.setLogger(new ILogger() {
                @Override
                public void log(String str, Throwable e) {
                    Log.i(TAG, str);
                }
            });
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);
            // AppLog starts before the delayed did log is scheduled. The Handler created next
            // binds to the calling thread's Looper, so on a thread without one the exception is
            // caught below and shown as a toast.
            AppLog.init(context, config);

            //延迟2秒获取did，用于调试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "AppLog.getDid() = "+AppLog.getDid());
                }
            }, 2000);
        }catch (Exception e) {
            Toast.makeText(context, "获取包信息异常!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void setRegister(RegInfo regInfo) {
        //注册数据收集
        GameReportHelper.onEventRegister(regInfo.method, regInfo.isSuccess);
    }

    @Override
    public void setPurchase(PurchaseInfo purchaseInfo) {
        // The quantity is fixed at 1 and the currency at "¥"; all other fields come straight from
        // the bean.
        GameReportHelper.onEventPurchase(purchaseInfo.content_type, purchaseInfo.content_name, purchaseInfo.content_id, 1,
                purchaseInfo.payment_channel,
                "¥", purchaseInfo.is_success, purchaseInfo.currency_amount);
    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo) {
        // Uses the same comma- and dot-separated role string as the Baidu reporter, for example
        // "S1,42.Hero,3.900".
        GameReportHelper.onEventCreateGameRole(
                roleInfo.serverName + ","
                        + roleInfo.roleId + "."
                        + roleInfo.roleName + ","
                        + roleInfo.vipLevel + "."
                        + roleInfo.powerNum);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
        AppLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
        AppLog.onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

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
