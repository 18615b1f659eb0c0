package report.adreport;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import com.ld.sdk.report.adreport.bean.InitInfo;
import com.ld.sdk.report.adreport.bean.PurchaseInfo;
import com.ld.sdk.report.adreport.bean.RegInfo;
import com.ld.sdk.report.adreport.bean.RoleInfo;

/**
 * Common contract for each ad SDK adapter. An implementation may leave any method empty.
 */
public interface IReportApi {
    /**
     * Shared log tag. TTDataReport uses the same literal directly.
     */
    String TAG = "LD_REPORT";

    /**
     * 所有广告sdk使用都要传的基础信息
     * @param context
     * @param initInfo
     */
    void init(Context context, InitInfo initInfo);

    /**
     * 注册统计
     * @param regInfo
     */
    void setRegister(RegInfo regInfo);

    /**
     * 支付统计
     * @param purchaseInfo
     */
    void setPurchase(PurchaseInfo purchaseInfo);

    /**
     * 设置玩家信息
     * @param roleInfo
     */
    void setRoleInfo(RoleInfo roleInfo);

    /**
     * 生命周期
     * @param activity
     */
    void onResume(Activity activity);

    /**
     * 生命周期
     * @param activity
     */
    void onPause(Activity activity);

    /**
     * 权限申请回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Unionsdk上报用户唯一id
     * @param userUniqueID
     */
    void setUserUniqueID(String userUniqueID);

    /**
     * Unionsdk设置oaid
     * @param oaid
     */
    void setOaid(String oaid);

    /**
     * 用户行为数据上报字段
     * @param extraData
     */
    void reportUserBehavior(JSONObject extraData);
}
