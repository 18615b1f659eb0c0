/*
 * Forwards reporting events to the TurboAgent SDK once init has configured it with the app id, the
 * app key as the app name, and the channel. Registration, purchase, role and page resume/pause
 * events map to TurboAgent calls. Permission results, user behaviour, user id and OAID are
 * ignored.
 */
package report.adreport;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import org.json.JSONObject;

import com.ld.sdk.report.adreport.bean.InitInfo;
import com.ld.sdk.report.adreport.bean.PurchaseInfo;
import com.ld.sdk.report.adreport.bean.RegInfo;
import com.ld.sdk.report.adreport.bean.RoleInfo;

public class KSDataReport implements IReportApi {

    @Override
    public void init(Context context, InitInfo initInfo) {
        try {
            // Debug logging is on only when the running app is debuggable. Any exception from
            // building or starting the config is shown as a toast.
            TurboAgent.init(
                    TurboConfig.TurboConfigBuilder.create(context)
                            .setAppId(initInfo.appId)// 应用 id
                            .setAppName(initInfo.appKey)
                            .setAppChannel(initInfo.channel)
                            .setEnableDebug(isApkInDebug(context))// 调试包中开启 log
                            .build()
            );
        }catch (Exception e) {
            Toast.makeText(context, "获取包信息异常!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private boolean isApkInDebug(Context context) {
        boolean isDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return isDebug;
    }

    @Override
    public void setRegister(RegInfo regInfo) {
        //注册数据收集
        TurboAgent.onRegister();
    }

    @Override
    public void setPurchase(PurchaseInfo purchaseInfo) {
        //下单数据收集
        double price = purchaseInfo.currency_amount;
        // The int amount widens to a double, so 600 becomes 600.0, and the same value is sent both
        // for the order and for the completed payment.
        TurboAgent.onPay(price);

        //付费数据收集

        TurboAgent.onOrderPayed(price);
    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo) {
        // Reports role creation by name, then the role's level as its upgrade level.
        TurboAgent.onGameCreateRole(roleInfo.roleName);
        TurboAgent.onGameUpgradeRole(roleInfo.roleLevel);
    }

    @Override
    public void onResume(Activity activity) {
        TurboAgent.onPageResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        TurboAgent.onPagePause(activity);
    }

    /**
     * Empty: this method and the three below have no effect for this SDK.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void reportUserBehavior(JSONObject extraData) {

    }

    @Override
    public void setUserUniqueID(String userUniqueID) {

    }

    @Override
    public void setOaid(String oaid) {

    }
}
